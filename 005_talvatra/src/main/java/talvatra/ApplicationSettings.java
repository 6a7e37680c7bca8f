package talvatra;

/**
 * The application's settings: its folders.
 */
public final class ApplicationSettings {
    private final AppDirectories directories;

    public ApplicationSettings(AppDirectories directories) {
        this.directories = directories;
    }

    public AppDirectories getDirectories() {
        return directories;
    }
}
