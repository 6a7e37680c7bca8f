/*
 * Returns fixed English texts for the layout dialog and the parent selection; no text is passed
 * through Localization.translate.
 */
package talvatra;

/**
 * Labels and titles of the tag/branch layout dialog and of the parent selection.
 */
public final class ParentMessages {

    public static String getLayoutTitle() {
        return "Tag/Branch Layout";
    }

    public static String getLayoutMessage() {
        return "Choose the project root: the directory that holds trunk, branches and tags.";
    }

    public static String getChangeParentLabel() {
        // LayoutResolver appends "..." to this label on its button, because the button opens a
        // further selection.
        return "Change Parent";
    }

    public static String getSelectParentTitle() {
        return "Select Parent";
    }

    public static String getNameColumnTitle() {
        return "Name";
    }

    public static String getUrlColumnTitle() {
        return "Repository Path";
    }

    public static String getCandidateNameColumnTitle() {
        return "Project Root";
    }

    public static String getCandidatePathColumnTitle() {
        return "Project Root URL";
    }

    /**
     * Differs from the candidate path column title, which names the URL rather than the path.
     */
    public static String getPathColumnTitle() {
        return "Project Root Path";
    }
}
