package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Folders of an installed application version: the installer puts version V of application N into
 * ~/.local/share/N/V and keeps, per update channel C, its control files (the lists of installed
 * files) in .control/C beneath it.
 */
public final class DirectoryLayout {
    private DirectoryLayout() {
    }

    public static File getBaseDirectory(String name, String version) {
        return new File(System.getProperty("user.home"), ".local/share/" + name + "/" + version);
    }

    public static File getVersionDirectory(String name, String version, String channel) {
        return new File(getBaseDirectory(name, version), ".control/" + channel);
    }

    /**
     * Returns the number N of the current control file "control-N", which the file "current" of the
     * version folder holds, or null when there is no such file.
     */
    public static Integer readControlVersion(File versionDir) throws IOException {
        File current = new File(versionDir, "current");
        if (!current.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8).trim();
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            throw new IOException("Invalid control version '" + text + "' in " + current);
        }
    }
}
