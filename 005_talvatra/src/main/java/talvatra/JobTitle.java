package talvatra;

/**
 * The title a command job shows with its progress, and whether the user may cancel it.
 */
public final class JobTitle {
    private final String text;
    private final boolean cancellable;

    JobTitle(String text, boolean cancellable) {
        this.text = text;
        this.cancellable = cancellable;
    }

    public String getText() {
        return text;
    }

    public boolean isCancellable() {
        return cancellable;
    }
}
