package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text that can be read and replaced: an editor pane, or the file that Save writes.
 */
public interface TextDocument {
  @NotNull
  String getText() throws IOException;

  /**
   * A null encoding keeps the document's own.
   */
  void setText(@NotNull String text, @Nullable TextEncoding encoding) throws IOException;
}
