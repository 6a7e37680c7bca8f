package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds the changes that a client is to be told of at and below a path.
 */
final class StateQuery {
    private StateQuery() {
    }

    /** Walks from path over the cached states, into the subdirectories that depth includes when recursive. */
    public static Collection<PathChange> query(SvnPath path, boolean recursive, Depth depth, CacheSession session, boolean all) {
        List<PathChange> changes = new ArrayList<PathChange>();
        List<SvnPath> directories = new LinkedList<SvnPath>();
        directories.add(path);

        while (!directories.isEmpty()) {
            SvnPath current = directories.remove(0);
            CachedState state = session.find(current);
            if (state == null) {
                changes.add(new PathChange(current, true));
                continue;
            }

            NodeStatus status = state.getStatus();
            if (all || status == NodeStatus.OBSOLETE || status == NodeStatus.PENDING) {
                changes.add(new PathChange(current, false));
            }

            if (!recursive) {
                continue;
            }
            for (ChildEntry child : state.getChildren()) {
                if (Depth.includes(depth, child)) {
                    directories.add(child.getPath());
                }
            }
        }
        return changes;
    }
}
