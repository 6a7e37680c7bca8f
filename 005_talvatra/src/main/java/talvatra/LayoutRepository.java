package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** The known tag/branch layouts, kept in the settings folder's file layouts.txt, one root URL per line. */
public final class LayoutRepository {
    private final File file;
    private final List sets = new ArrayList();

    /**
     * Reads the stored sets; a missing file means none.
     */
    public LayoutRepository(AppDirectories directories) {
        this.file = new File(directories.getSettingsDirectory(), "layouts.txt");
        if (this.file.isFile()) {
            try {
                for (String line : Files.readAllLines(this.file.toPath(), StandardCharsets.UTF_8)) {
                    SvnUrl root = line.isBlank() ? null : SvnUrl.parse(line, true);
                    if (root != null) {
                        this.sets.add(new LayoutSet(root));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Returns the set whose root is the URL, or with covering the set of the nearest root at or
     * above the URL; null when there is none.
     */
    @Nullable
    public synchronized LayoutSet find(SvnUrl url, boolean covering) {
        LayoutSet found = null;
        for (Iterator it = this.sets.iterator(); it.hasNext(); ) {
            LayoutSet set = (LayoutSet)it.next();
            if (set.getRoot().equals(url)) {
                return set;
            }
            if (covering && set.getRoot().contains(url) && (found == null || found.getRoot().contains(set.getRoot()))) {
                found = set;
            }
        }
        return found;
    }

    /**
     * Stores the set, replacing a set with the same root, and writes the file.
     */
    public synchronized void add(LayoutSet set) {
        this.sets.remove(set);
        this.sets.add(set);
        StringBuilder text = new StringBuilder();
        for (Iterator it = this.sets.iterator(); it.hasNext(); ) {
            text.append(((LayoutSet)it.next()).getRoot().asString()).append('\n');
        }
        try {
            Files.createDirectories(this.file.getParentFile().toPath());
            Files.write(this.file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
