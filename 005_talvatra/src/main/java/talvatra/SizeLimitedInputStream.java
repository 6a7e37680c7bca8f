package talvatra;

import java.io.IOException;
import java.io.InputStream;

/** Passes at most limit bytes; reading past them throws FileTooLargeException. */
final class SizeLimitedInputStream extends CountingInputStream {
  private final long limit;

  SizeLimitedInputStream(InputStream in, long limit) {
    super(in);
    this.limit = limit;
  }

  @Override
  void add(long n) throws IOException {
    super.add(n);
    if (getCount() > limit) {
      throw new FileTooLargeException(limit);
    }
  }
}
