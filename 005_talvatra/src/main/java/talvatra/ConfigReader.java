package talvatra;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the lines of the installer's plain text files: "key = value"; blank lines and lines
 * starting with '#' are skipped.
 */
public final class ConfigReader {
    private static Pattern linePattern;

    private ConfigReader() {
    }

    /**
     * Prepares the reader; called before a file is read.
     */
    public static synchronized void initialize() {
        if (linePattern == null) {
            linePattern = Pattern.compile("([^=]*)=(.*)");
        }
    }

    /**
     * Returns the trimmed key and value of a line, or null for a blank or comment line.
     */
    static String[] readLine(String line) throws IOException {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return null;
        }
        Matcher matcher = linePattern.matcher(text);
        if (!matcher.matches()) {
            throw new IOException("Invalid line '" + text + "'");
        }
        return new String[]{matcher.group(1).trim(), matcher.group(2).trim()};
    }
}
