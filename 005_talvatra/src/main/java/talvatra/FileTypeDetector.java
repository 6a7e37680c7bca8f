package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

/**
 * Tells binary from text: by the svn:mime-type first, otherwise by a zero byte in the first 8000
 * bytes, unless those start with a UTF-16 byte order mark.
 */
public class FileTypeDetector {
  private static final int SAMPLE_SIZE = 8000;

  /**
   * Returns null for text and for a missing side.
   */
  @Nullable
  public BinaryDetails detect(@Nullable EncodingContext context, @Nullable ContentSource file) throws IOException {
    if (file == null) {
      return null;
    }
    if (context != null && context.isBinaryType()) {
      return new BinaryDetails("svn:mime-type is " + context.getMimeType());
    }

    byte[] sample;
    try (InputStream stream = file.openStream()) {
      // A side capped below the sample is sampled within its limit; the text load reports it too large.
      sample = stream.readNBytes(FileSide.maximumFileSize == 0 ? SAMPLE_SIZE : Math.min(SAMPLE_SIZE, FileSide.maximumFileSize));
    }
    if (TextEncoding.detect(sample).getCharset().name().startsWith("UTF-16")) {
      return null;
    }
    for (byte b : sample) {
      if (b == 0) {
        return new BinaryDetails("contains zero bytes");
      }
    }
    return null;
  }
}
