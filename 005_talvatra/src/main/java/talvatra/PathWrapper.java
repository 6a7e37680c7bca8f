/*
 * Exposes a RawPath through the Path interface, passing the relative path, file and text straight
 * to it. Equality and hash code come from the RawPath, so wrappers of equal raw paths match in
 * hashed maps and sets. The constructor is protected, so instances are made by subclasses or from
 * within the package.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class PathWrapper implements Path {
    private final RawPath delegate;

    protected PathWrapper(@NotNull RawPath delegate) {
        this.delegate = delegate;
    }

    public final String getRelativePath() {
        return delegate.relativePath();
    }

    public final File getFile() {
        return delegate.file();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    /**
     * Equal to a PathWrapper of an equal RawPath only.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PathWrapper)) {
            return false;
        }
        PathWrapper other = (PathWrapper) obj;
        return delegate.equals(other.delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
