package talvatra;

/**
 * Derives texts from user interface labels.
 */
public final class Labels {
    private Labels() {
    }

    /**
     * Turns a label such as "&Switch..." into a title: without mnemonic marker, ellipsis or colon.
     */
    public static String toTitle(String label) {
        String title = label.replace("&", "").trim();
        if (title.endsWith("...")) {
            title = title.substring(0, title.length() - 3);
        }
        if (title.endsWith(":")) {
            title = title.substring(0, title.length() - 1);
        }
        return title.trim();
    }
}
