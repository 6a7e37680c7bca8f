/*
 * Fixed strings for the save and HTML export actions. Only the export title goes through
 * Localization. The save error puts the exception message after a blank line and a Details
 * heading.
 */
package talvatra;

import java.io.IOException;

public class SaveTexts {
  public static String getSaveTitle() {
    return "Save";
  }

  public static String getSaveLabel() {
    return "Save";
  }

  public static String getSaveDescription() {
    return "Save file modifications.";
  }

  public static String getSaveActionName() {
    return "Save";
  }

  public static String getSaveErrorMessage(IOException exception) {
    return "Could not save file.\n\nDetails:\n" + exception.getMessage();
  }

  public static String getExportAsHtmlTitle() {
    return Localization.translate("Export as HTML-File");
  }

  public static String getExportAsHtmlDescription() {
    return "Create a colored HTML-file. Can be also used for printing.";
  }
}
