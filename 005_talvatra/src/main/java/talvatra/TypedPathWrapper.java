/*
 * Adds file-or-directory type to a PathWrapper from a TypedPathInfo, with isFile as the negation
 * of isDir. Two instances are equal only when their paths are equal and both are directories or
 * both are files.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.TypedPath;

public class TypedPathWrapper extends PathWrapper implements TypedPath {
    private final TypedPathInfo info;

    public TypedPathWrapper(TypedPathInfo info) {
        super(info.getPath());
        this.info = info;
    }

    public boolean isFile() {
        return !info.isDir();
    }

    public boolean isDirectory() {
        return info.isDir();
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            if (obj instanceof TypedPathWrapper) {
                TypedPathInfo other = ((TypedPathWrapper) obj).info;
                return info.isDir() == other.isDir();
            }
        }
        return false;
    }
}
