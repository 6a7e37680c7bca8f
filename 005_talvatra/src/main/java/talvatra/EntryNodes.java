package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers over collections of entry nodes.
 */
public final class EntryNodes {
    private EntryNodes() {
    }

    /**
     * The first directory in iteration order, or null.
     */
    public static DirectoryNode getFirstDirectory(Collection entries) {
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            Object entry = it.next();
            if (entry instanceof DirectoryNode) {
                return (DirectoryNode) entry;
            }
        }
        return null;
    }

    /**
     * The paths of the entries (withSelf) and of all their ancestors (withAncestors), each once, in
     * iteration order.
     */
    public static List collectPaths(Collection entries, boolean withAncestors, boolean withSelf) {
        List paths = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            EntryPath path = ((EntryNode) it.next()).getPath();
            List candidates = withAncestors ? EntryPath.getSelfAndAncestors(path) : java.util.Collections.singletonList(path);
            for (int i = withSelf ? 0 : 1; i < candidates.size(); i++) {
                if (!paths.contains(candidates.get(i))) {
                    paths.add(candidates.get(i));
                }
            }
        }
        return paths;
    }
}
