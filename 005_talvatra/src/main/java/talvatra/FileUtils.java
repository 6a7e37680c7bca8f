package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Returns the files and folders in the directory sorted by name, or an empty list when it
     * cannot be read.
     */
    public static List listFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new ArrayList();
        }
        Arrays.sort(files);
        return new ArrayList(Arrays.asList(files));
    }
}
