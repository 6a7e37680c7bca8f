package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/** A normalised absolute local path. */
public final class SvnPath {
    private final File file;
    private final String path;
    private final String url;
    private final String key;

    private SvnPath(File file) {
        this.file = file;
        String name = file.getPath();
        path = name.endsWith(File.separator) ? name : name + File.separator;
        url = path.replace(File.separatorChar, '/');
        // Paths differing only in case are one path on Windows.
        key = Platform.isWindows() ? url.toLowerCase() : url;
    }

    public static SvnPath of(File file) {
        return new SvnPath(file.getAbsoluteFile().toPath().normalize().toFile());
    }

    public static SvnPath of(String path) {
        return of(new File(path));
    }

    /**
     * Resolves the name against the parent; an empty name stands for the parent itself.
     */
    public static SvnPath child(SvnPath parent, String name) {
        return of(new File(parent.file, name));
    }

    /**
     * The parent directory, or null for a file system root.
     */
    @Nullable
    public SvnPath parent() {
        File parent = file.getParentFile();
        return parent != null ? new SvnPath(parent) : null;
    }

    /**
     * Whether the other path lies below this one, or is this one when orSelf is set.
     */
    public boolean covers(SvnPath other, boolean orSelf) {
        return other.key.startsWith(key) && (orSelf || !other.key.equals(key));
    }

    /**
     * The form paths are compared in.
     */
    public String getKey() {
        return key;
    }

    /**
     * The path with the platform's separators.
     */
    public String getPath() {
        return path;
    }

    /**
     * The path with forward slashes, as a client receives it.
     */
    public String getUrl() {
        return url;
    }

    public String getName() {
        return file.getName();
    }

    /**
     * The path as the user writes it, without the closing separator.
     */
    public String getDisplayName() {
        return file.getPath();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SvnPath && ((SvnPath) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
