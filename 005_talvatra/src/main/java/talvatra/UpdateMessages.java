package talvatra;

/**
 * Texts of the update.
 */
final class UpdateMessages {
    private UpdateMessages() {
    }

    static String getUpdateTitle() {
        return "Update";
    }
}
