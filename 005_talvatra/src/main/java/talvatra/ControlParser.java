/*
 * Parses a control file into a list of ControlEntry objects, one for each line that ConfigReader
 * does not skip. The key becomes the package folder and the value becomes the file name, with an
 * empty value giving null. Example: "lib = a.jar" yields a package at lib with file a.jar, while
 * "lib =" yields a package without a file. A malformed line ends parsing with ConfigReader's
 * IOException.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Parses a control file, the installer's list of installed files. */
public final class ControlParser {
    private final List entries;

    private ControlParser(List entries) {
        this.entries = entries;
    }

    /**
     * Reads the whole stream (UTF-8); ConfigReader must be initialized.
     */
    public static ControlParser parse(InputStream stream) throws IOException {
        List entries = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // The stream is read to its end but left open for the caller.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] keyValue = ConfigReader.readLine(line);
            if (keyValue != null) {
                // Each line gets its own Package object, even when several lines name the same
                // folder.
                ControlEntry.Package installPackage = new ControlEntry.Package(LocationBuilder.fromPath(keyValue[0]));
                entries.add(new ControlEntry(installPackage, keyValue[1].isEmpty() ? null : keyValue[1]));
            }
        }
        return new ControlParser(entries);
    }

    public List getEntries() {
        return this.entries;
    }
}
