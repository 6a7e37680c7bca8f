/*
 * Wraps StateDatabase for the command handlers, and its methods that change or dump the cache are
 * synchronized on the instance. A refresh runs as beginRefresh for a token, then applyRefresh for
 * each batch of records. It continues with endRefresh, which recomputes each refreshed root
 * through CacheRefresher, and ends with flushState. Records rejected by the PathFilter never reach
 * the database.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides access to the status cache.
 */
public final class StatusCache {
    private static final AppLogger LOG = AppLoggerFactory.getLogger("statuscache.cache");

    private final StateDatabase database;
    private final PathFilter filter;

    public StatusCache(File dbRoot, PathFilter filter) throws IOException {
        this.filter = filter;
        this.database = new StateDatabase(dbRoot);
    }

    StateDatabase getDatabase() {
        return database;
    }

    public RevisionSource getRevisionSource() {
        return database.getRevisionSource();
    }

    public CacheSession openSession() {
        return database.openSession();
    }

    public synchronized void removePaths(List<File> paths, boolean recursive) {
        PathSet removePaths = new PathSet();
        for (File path : paths) {
            removePaths.add(SvnPath.of(path));
        }

        flushState();
        database.remove(removePaths, recursive);
    }

    public synchronized RefreshToken beginRefresh() {
        RefreshToken token = database.getRevisionSource().nextToken();
        LOG.debug("Begin refresh " + token);
        return token;
    }

    /**
     * Stores each record as a child entry in its parent's state, stamped with the refresh token.
     * It then clears the record's own entry from its existing state, if one exists.
     */
    public synchronized void applyRefresh(RefreshToken refreshToken, List<StateRecord> records) {
        CacheSession session = new CacheSession(database);
        try {
            for (StateRecord record : records) {
                SvnPath path = record.getPath();
                if (!filter.accepts(path)) {
                    continue;
                }

                EntryKind kind = record.getKind();
                ChildEntry entry;
                if (kind == EntryKind.DIRECTORY) {
                    // Directory records carry info, which file records do not.
                    entry = ChildEntry.create(path, refreshToken, record.getRevision(), record.getChangeKind(), record.getConflictKind(), record.isSwitched(), Check.notNull(record.getInfo()));
                }
                else {
                    entry = ChildEntry.create(path, refreshToken, kind, record.getRevision(), record.getChangeKind(), record.getConflictKind(), record.isSwitched());
                }

                SvnPath parent = path.parent();
                // The parent state is used without a null check, and the assertion requires it to
                // cover the record's path.
                CachedState parentState = database.loadState(parent, true, session);
                Check.assertTrue(parentState.getPath().covers(path, false));
                parentState.addChild(entry);

                // With false, loadState may return null, which is checked below.
                CachedState oldState = database.loadState(path, false, session);
                if (oldState != null) {
                    oldState.clearEntry(path);
                }
            }
        } finally {
            // The session is committed and the database persisted even when a record fails.
            session.commit(false);
            database.persist();
        }
    }

    /**
     * Closes a refresh for a certain path.
     */
    public synchronized void endRefresh(@NotNull RefreshToken refreshToken, @NotNull File refreshRoot, boolean recursive) {
        LOG.debug("End refresh " + refreshToken + " (root=" + refreshRoot + ";recursive=" + recursive + ")");
        // A new CacheRefresher is made for each call, since its path sets are never cleared.
        new CacheRefresher(database, SvnPath.of(refreshRoot), recursive, refreshToken).refresh();
    }

    public synchronized void flushState() {
        database.flush();
    }

    public synchronized void markObsolete(SvnPath currentPath, RefreshToken refreshToken) {
        // Promote state of closest ancestor to obsolete
        CacheSession session = openSession();
        try {
            // Looks at most three levels up, starting with the path itself.
            SvnPath cachedParent = findCachedAncestor(currentPath, session);
            if (cachedParent == null) {
                return;
            }

            CachedState parentState = session.find(cachedParent);
            if (parentState != null) {
                LOG.trace("Obsoleting (i) " + parentState.getPath() + " at " + refreshToken);
                // The state found by find is marked here, and the one returned by get for the same
                // path is marked again below.
                parentState.updateStatus(NodeStatus.OBSOLETE, false, refreshToken);
            }

            parentState = session.get(cachedParent);
            if (parentState == null) {
                return;
            }

            LOG.trace("Obsoleting (ii) " + parentState.getPath() + " at " + refreshToken);
            parentState.updateStatus(NodeStatus.OBSOLETE, false, refreshToken);

            // Mark all cached ancestors as modified
            cachedParent = cachedParent.parent();
            while (cachedParent != null) {
                CachedState ancestorState = session.find(cachedParent);
                if (ancestorState == null) {
                    return;
                }

                // Ancestors keep their own token and become MODIFIED. The climb stops at the first
                // ancestor without a state.
                boolean changed = ancestorState.updateStatus(NodeStatus.MODIFIED, false, ancestorState.getRefreshToken());
                if (changed) {
                    LOG.trace("Obsoleting children for " + ancestorState.getPath() + " at " + refreshToken);
                }
                cachedParent = cachedParent.parent();
            }
        } finally {
            session.commit(false);
        }
    }

    public synchronized void dump(String path, OutputStream os) {
        PrintWriter writer = new PrintWriter(os);

        SvnPath sPath = SvnPath.of(path);
        String prefixPath = sPath.getPath();
        // When the argument has no trailing separator, the last character of the normalized path
        // is cut off. The result is both the visit root and the prefix that StateDumper strips.
        if (!path.endsWith("/") && !path.endsWith("\\")) {
            prefixPath = prefixPath.substring(0, prefixPath.length()-1);
        }

        writer.println("DUMPING " + prefixPath);

        CacheSession session = database.openSession();
        try {
            // The lock is already held, and Java monitors are reentrant, so this nested
            // synchronized call does not block.
            flushState();
            session.visit(prefixPath, new StateDumper(this, prefixPath, writer));
        } finally {
            writer.flush();
            session.commit(true);
        }
    }

    public synchronized void clear() throws IOException {
        database.reset();
    }

    /**
     * Returns the path itself or one of its two nearest ancestors that session.get finds, else
     * null. For a/b/c/d it tries a/b/c/d, then a/b/c, then a/b.
     */
    @Nullable
    private static SvnPath findCachedAncestor(SvnPath currentPath, CacheSession session) {
        int level = 0;
        while (currentPath != null && level < 3) {
            CachedState parentState = session.get(currentPath);
            if (parentState != null) {
                return currentPath;
            }

            currentPath = currentPath.parent();
            level++;
        }

        return null;
    }
}
