/*
 * Content source that wraps every stream its delegate opens in a cap of FileSide.maximumFileSize.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class SizeLimitedFile implements ContentSource {
  final ContentSource delegate;

  SizeLimitedFile(ContentSource delegate) {
    this.delegate = delegate;
  }

  @Override
  @NotNull
  public InputStream openStream() throws IOException {
    InputStream stream = this.delegate.openStream();
    return new SizeLimitedInputStream(stream, FileSide.maximumFileSize);
  }
}
