package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Location of an entry: the root of its working copy and the entry's path below that root. */
public final class EntryPath implements RawPath {
    private final File root;
    private final LocationBuilder location;

    public EntryPath(File root, LocationBuilder location) {
        this.root = root;
        this.location = location;
    }

    /**
     * The path of a working copy's root itself.
     */
    public static EntryPath ofRoot(File root) {
        return new EntryPath(root, LocationBuilder.of());
    }

    public File getRoot() {
        return root;
    }

    public String relativePath() {
        return location.asString();
    }

    List getSegments() {
        return location.getSegments();
    }

    public File file() {
        return location.getSegments().isEmpty() ? root : new File(root, location.asString());
    }

    public String getName() {
        List segments = location.getSegments();
        return segments.isEmpty() ? root.getName() : (String) segments.get(segments.size() - 1);
    }

    public String getDisplayString() {
        return file().getPath();
    }

    /**
     * Null for the root of the working copy.
     */
    public EntryPath getParent() {
        List segments = location.getSegments();
        if (segments.isEmpty()) {
            return null;
        }
        return new EntryPath(root, LocationBuilder.of((String[]) segments.subList(0, segments.size() - 1).toArray(new String[0])));
    }

    public EntryPath getChild(String name) {
        List segments = new ArrayList(location.getSegments());
        segments.add(name);
        return new EntryPath(root, LocationBuilder.of((String[]) segments.toArray(new String[0])));
    }

    /**
     * The path itself first, then each ancestor up to the working copy's root.
     */
    public static List getSelfAndAncestors(EntryPath path) {
        List result = new ArrayList();
        for (EntryPath current = path; current != null; current = current.getParent()) {
            result.add(current);
        }
        return result;
    }

    /**
     * The deepest path that is the given paths' own or an ancestor of them all; null when there are
     * no paths or they lie in different working copies.
     */
    public static EntryPath getCommonRoot(Collection paths) {
        EntryPath common = null;
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            EntryPath path = (EntryPath) it.next();
            if (common == null) {
                common = path;
                continue;
            }
            List ancestors = getSelfAndAncestors(path);
            while (common != null && !ancestors.contains(common)) {
                common = common.getParent();
            }
            if (common == null) {
                return null;
            }
        }
        return common;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EntryPath)) {
            return false;
        }
        EntryPath other = (EntryPath) obj;
        return root.equals(other.root) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return root.hashCode() * 31 + location.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayString();
    }
}
