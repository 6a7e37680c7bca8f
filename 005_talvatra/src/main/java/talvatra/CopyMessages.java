/*
 * Supplies fixed English label and tooltip text for the copy actions: name, path, relative path,
 * relative path with revision, repository URL and revision number. Each static getter returns a
 * string literal, so no state is kept and repeated calls give the same text.
 */
package talvatra;

public final class CopyMessages {

    public static String getCopyNameLabel() {
        return "Copy Name";
    }

    public static String getCopyNameTooltip() {
        return "Copy the name of the selected file or directory to the clipboard.";
    }

    public static String getCopyPathLabel() {
        return "Copy Path";
    }

    public static String getCopyRelPathRevLabel() {
        return "Copy Relative Path and Revision";
    }

    public static String getCopyPathTooltip() {
        return "Copy the path of the selected file or directory to the clipboard.";
    }

    /**
     * Unlike the other tooltips, this one speaks of several selected files or directories and does
     * not mention the clipboard.
     */
    public static String getCopyRelPathRevTooltip() {
        return "Copy the path and revision number of the selected files or directories";
    }

    public static String getCopyRelPathLabel() {
        return "Copy Relative Path";
    }

    public static String getCopyRelPathTooltip() {
        return "Copy the path root of the selected file or directory relative to the working copy to the clipboard.";
    }

    public static String getCopyUrlLabel() {
        return "Copy URL";
    }

    public static String getCopyUrlTooltip() {
        return "Copy the repository URL of the selected file or directory to the clipboard.";
    }

    public static String getCopyRevLabel() {
        return "Copy Revision Number";
    }

    public static String getCopyRevTooltip() {
        return "Copy the revision number of the selected file or directory to the clipboard.";
    }
}
