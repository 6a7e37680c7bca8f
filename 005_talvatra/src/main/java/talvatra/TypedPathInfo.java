package talvatra;

/**
 * A path together with whether it names a directory.
 */
public final class TypedPathInfo {
    private final RawPath path;
    private final boolean dir;

    public TypedPathInfo(RawPath path, boolean dir) {
        this.path = path;
        this.dir = dir;
    }

    public RawPath getPath() {
        return path;
    }

    public boolean isDir() {
        return dir;
    }
}
