package talvatra;

import java.util.Comparator;
import java.util.List;

/**
 * Orders entries (or their paths) by working copy root, then segment by segment, so that an
 * ancestor comes before its descendants.
 */
public final class EntryPathComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        EntryPath path1 = toPath(o1);
        EntryPath path2 = toPath(o2);
        int result = path1.getRoot().compareTo(path2.getRoot());
        if (result != 0) {
            return result;
        }
        List segments1 = path1.getSegments();
        List segments2 = path2.getSegments();
        for (int i = 0; i < segments1.size() && i < segments2.size(); i++) {
            result = ((String) segments1.get(i)).compareTo((String) segments2.get(i));
            if (result != 0) {
                return result;
            }
        }
        return segments1.size() - segments2.size();
    }

    private static EntryPath toPath(Object o) {
        return o instanceof EntryNode ? ((EntryNode) o).getPath() : (EntryPath) o;
    }
}
