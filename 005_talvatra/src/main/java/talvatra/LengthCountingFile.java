/*
 * Content source that wraps another and counts the bytes read from the stream it opens, so the
 * length is known after reading. Only the last stream opened is counted, and getLength returns -1
 * until openStream is called.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class LengthCountingFile implements ContentSource {
  private final ContentSource source;
  private CountingInputStream counter;

  LengthCountingFile(@NotNull ContentSource source) {
    this.source = source;
  }

  @Override
  @NotNull
  public InputStream openStream() throws IOException {
    InputStream inputStream = this.source.openStream();
    this.counter = new CountingInputStream(inputStream);
    return this.counter;
  }

  @Override
  public String toString() {
    return this.source.toString();
  }

  public long getLength() {
    return this.counter != null ? this.counter.getCount() : -1L;
  }
}
