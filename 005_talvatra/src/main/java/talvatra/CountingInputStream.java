/*
 * Counts the bytes that pass through both read methods. Each one adds what it actually returned,
 * so the -1 at end of stream and empty reads add nothing. getCount() reports the running total.
 */
package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it.
 */
class CountingInputStream extends FilterInputStream {
  private long count;

  CountingInputStream(InputStream in) {
    super(in);
  }

  @Override
  public int read() throws IOException {
    int b = super.read();
    if (b >= 0) {
      add(1);
    }
    return b;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int read = super.read(buffer, offset, length);
    if (read > 0) {
      add(read);
    }
    return read;
  }

  /** Counts n bytes just read. */
  void add(long n) throws IOException {
    // Both read overrides send their counts through this method.
    count += n;
  }

  public long getCount() {
    return count;
  }
}
