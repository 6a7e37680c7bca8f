package talvatra;

import java.io.File;

/**
 * A local path of a working copy: the file and its path relative to the working copy's root.
 */
public interface RawPath {
    String relativePath();

    File file();
}
