/*
 * Pairs a changed path with whether it is a directory.
 */
package talvatra;

/** A path whose cached states changed. */
public final class PathChange {
    private final SvnPath path;
    private final boolean directory;

    public PathChange(SvnPath path, boolean directory) {
        this.path = path;
        this.directory = directory;
    }

    public SvnPath getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        // The path's own text, followed by " (directory)" only for directories.
        return path + (directory ? " (directory)" : "");
    }
}
