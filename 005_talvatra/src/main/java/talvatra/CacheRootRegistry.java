/*
 * Holds the set of cache roots, loaded from and saved to roots.txt in the database folder. Parsed
 * paths are kept alongside the strings so the per-record accept check does not parse again. With
 * no roots at all, every path is accepted.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The cache roots, one path a line in roots.txt of the database folder. */
final class CacheRootRegistry implements PathFilter {
    private final File file;
    private volatile Set<String> roots;
    /** The roots parsed once, for the checks on every record. */
    private volatile List<SvnPath> rootPaths;

    CacheRootRegistry(File dbDir) throws IOException {
        file = new File(dbDir, "roots.txt");
        roots = new HashSet<String>();
        if (file.isFile()) {
            // A missing file leaves the set empty. Duplicate lines collapse into one root.
            roots.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
        rootPaths = parse(roots);
    }

    public Collection<String> getRoots() {
        return roots;
    }

    Collection<SvnPath> getRootPaths() {
        return rootPaths;
    }

    public void setRoots(Set<String> roots) {
        // The caller's set is copied, so later changes to it do not reach the registry. The parsed
        // paths are then rebuilt from the copy.
        this.roots = new HashSet<String>(roots);
        rootPaths = parse(this.roots);
    }

    private static List<SvnPath> parse(Set<String> roots) {
        List<SvnPath> paths = new ArrayList<SvnPath>();
        for (String root : roots) {
            paths.add(SvnPath.of(root));
        }
        return paths;
    }

    public void save() throws IOException {
        // The file is overwritten with one root per line, in the set's iteration order. The order
        // of the lines is therefore not kept.
        Files.write(file.toPath(), roots, StandardCharsets.UTF_8);
    }

    @Override
    public boolean accepts(SvnPath path) {
        // The list is read once into a local, so the loop sees a single list even if setRoots
        // replaces it meanwhile.
        List<SvnPath> current = rootPaths;
        if (current.isEmpty()) {
            return true;
        }
        for (SvnPath root : current) {
            if (root.covers(path, true)) {
                return true;
            }
        }
        return false;
    }
}
