package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Passes at most limit bytes; reading past them throws FileTooLargeException. */
final class SizeLimitedInputStream extends FilterInputStream {
  private final long limit;
  private long count;

  SizeLimitedInputStream(InputStream in, long limit) {
    super(in);
    this.limit = limit;
  }

  @Override
  public int read() throws IOException {
    int b = super.read();
    if (b >= 0) {
      count(1);
    }
    return b;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int read = super.read(buffer, offset, length);
    if (read > 0) {
      count(read);
    }
    return read;
  }

  private void count(long read) throws FileTooLargeException {
    count += read;
    if (count > limit) {
      throw new FileTooLargeException(limit);
    }
  }
}
