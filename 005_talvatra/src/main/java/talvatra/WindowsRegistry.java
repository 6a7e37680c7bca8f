package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jetbrains.annotations.Nullable;

/**
 * Reads string values below HKEY_LOCAL_MACHINE with Windows' own "reg query" command.
 */
public final class WindowsRegistry {
    private WindowsRegistry() {
    }

    public static boolean isAvailable() {
        return Platform.isWindows();
    }

    /**
     * Returns the value's data, or null when the value is missing or the command fails.
     */
    @Nullable
    public static String readString(String key, String valueName) {
        try {
            Process process = new ProcessBuilder("reg", "query", "HKLM\\" + key, "/v", valueName).redirectErrorStream(true).start();
            String result = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // The answer line reads: <name>    REG_SZ    <data>
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    int type = line.indexOf("REG_SZ");
                    if (type >= 0 && line.trim().startsWith(valueName)) {
                        result = line.substring(type + "REG_SZ".length()).trim();
                    }
                }
            }
            return process.waitFor() == 0 ? result : null;
        }
        catch (IOException e) {
            return null;
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
