/*
 * Drops cached states that fall outside the current cache roots. A single read-only session walks
 * every state and gathers the paths to drop. Those paths are removed only after the session has
 * ended.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings the cache in line with new cache roots.
 */
final class CacheResetter {
    private final StatusCache statusCache;
    private final CacheRootRegistry cacheRoots;

    CacheResetter(StatusCache statusCache, CacheRootRegistry cacheRoots) {
        this.statusCache = statusCache;
        this.cacheRoots = cacheRoots;
    }

    /** Removes the cached states that the roots do not accept. */
    public void reset() {
        final List<File> outside = new ArrayList<File>();
        CacheSession session = statusCache.openSession();
        try {
            // An empty prefix matches every path, so the whole cache is visited.
            session.visit("", new StateVisitor() {
                @Override
                public void visit(CachedState state) {
                    SvnPath path = state.getPath();
                    // A state survives if a root accepts it or if it lies above a root on the way
                    // down. With the root /a/b, both /a and /a/b/c stay, while /x is dropped.
                    if (!cacheRoots.accepts(path) && !isAboveRoot(path)) {
                        outside.add(new File(path.getPath()));
                    }
                }
            });
        } finally {
            // This sits in finally so the database lock is released even if the visitor throws.
            // Read-only means the database is not marked to be written.
            session.commit(true);
        }

        // Removal waits until the session's lock has been released.
        statusCache.removePaths(outside, false);
    }

    private boolean isAboveRoot(SvnPath path) {
        for (SvnPath root : cacheRoots.getRootPaths()) {
            if (path.covers(root, false)) {
                return true;
            }
        }
        return false;
    }
}
