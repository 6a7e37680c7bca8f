package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The cache roots, one path a line in roots.txt of the database folder. */
final class CacheRootRegistry implements PathFilter {
    private final File file;
    private volatile Set<String> roots;

    CacheRootRegistry(File dbDir) throws IOException {
        file = new File(dbDir, "roots.txt");
        roots = new HashSet<String>();
        if (file.isFile()) {
            roots.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
    }

    public Collection<String> getRoots() {
        return roots;
    }

    public void setRoots(Set<String> roots) {
        this.roots = new HashSet<String>(roots);
    }

    public void save() throws IOException {
        Files.write(file.toPath(), roots, StandardCharsets.UTF_8);
    }

    @Override
    public boolean accepts(SvnPath path) {
        Set<String> current = roots;
        if (current.isEmpty()) {
            return true;
        }
        for (String root : current) {
            if (SvnPath.of(root).covers(path, true)) {
                return true;
            }
        }
        return false;
    }
}
