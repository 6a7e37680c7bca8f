/*
 * Gives the document being compared and loads its content into a given snapshot while reporting
 * progress.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface ComparisonSource {
  void loadContent(@NotNull TextSnapshot target, @NotNull ProgressMonitor monitor) throws IOException;

  TextDocument getDocument();
}
