package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * The bytes of one side of a comparison. Each openStream call starts again at the first byte.
 */
public interface ContentSource {
  @NotNull
  InputStream openStream() throws IOException;
}
