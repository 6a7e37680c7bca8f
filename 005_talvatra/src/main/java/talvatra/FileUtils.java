package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

    /**
     * Returns the SHA-1 hash of all bytes of the source.
     */
    public static byte[] computeShaHash(ContentSource source) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        try (InputStream in = source.openStream()) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                digest.update(buffer, 0, read);
            }
        }
        return digest.digest();
    }
}
