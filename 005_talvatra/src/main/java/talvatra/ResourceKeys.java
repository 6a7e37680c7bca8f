package talvatra;

/**
 * Makes the titles of command jobs.
 */
final class ResourceKeys {
    private ResourceKeys() {
    }

    static JobTitle create(String text, boolean cancellable) {
        return new JobTitle(text, cancellable);
    }

    /**
     * A title for a plugin's command, which cannot be cancelled.
     */
    static JobTitle of(String text) {
        return create(text, false);
    }
}
