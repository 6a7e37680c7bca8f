package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The encoding of a text side, and its detail lines: none, as its text can be shown.
 */
public final class TextFileDetails {
  private final TextEncoding encoding;

  private TextFileDetails(TextEncoding encoding) {
    this.encoding = encoding;
  }

  /**
   * Reads the whole side once to find its encoding.
   */
  @NotNull
  public static TextFileDetails load(@NotNull ContentSource file, @Nullable EncodingContext context, JobMonitor monitor) throws IOException, ContentLoadException {
    byte[] bytes;
    try (InputStream stream = file.openStream()) {
      bytes = stream.readAllBytes();
    }
    if (monitor.isCancelled()) {
      throw new ContentLoadException("Loading was cancelled.");
    }
    return new TextFileDetails(TextEncoding.detect(bytes));
  }

  public List getDetails() {
    return new ArrayList();
  }

  public TextEncoding getEncoding() {
    return encoding;
  }
}
