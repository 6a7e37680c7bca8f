package talvatra;

import com.miratra.common.gui.MenuBuilder;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Adds items to the context menu of a DiffTextPane.
 */
public interface MenuContributor {
  boolean isEnabled();

  /**
   * @param line the line under the mouse
   * @param lineOffset the offset where that line starts, or null below the last line
   */
  void populateMenu(int line, Integer lineOffset, @NotNull Menu menu, @NotNull MenuBuilder actions);
}
