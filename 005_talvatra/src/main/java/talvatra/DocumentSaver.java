package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the text of one document into another, for example an editor pane into its file.
 */
public final class DocumentSaver {
  private static final AppLogger log = AppLoggerFactory.getLogger("sc.filecompare");

  private DocumentSaver() {
  }

  /** The text keeps its own line separators; a null encoding keeps the target's own. */
  public static void save(@NotNull TextDocument document, @NotNull TextDocument target, @Nullable String lineSeparator, @Nullable TextEncoding encoding,
                          ActionResult context, @NotNull Runnable onSaved, @NotNull Runnable onFailure) {
    try {
      target.setText(document.getText(), encoding);
    }
    catch (IOException e) {
      log.error("Could not save " + target, e);
      MessageDialogs.showError(SaveTexts.getSaveTitle(), SaveTexts.getSaveErrorMessage(e), null, false, context);
      onFailure.run();
      return;
    }
    onSaved.run();
  }
}
