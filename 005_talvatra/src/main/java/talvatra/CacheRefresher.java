/*
 * Recomputes the cached directory states after a refresh has written child entries stamped with a
 * refresh token. refresh() opens a session and visits the refresh root, or walks its whole subtree
 * when recursive, then climbs through the cached ancestors, calling visit() for each node. visit()
 * compares each child entry's token with this refresh's token to drop stale entries, derive the
 * modified flags and the size, and fill three path sets shared by all visits. refresh() deletes
 * the collected paths only after the session has committed. The sets are never cleared.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Recomputes the cached states after a refresh.
 */
final class CacheRefresher implements StateSetVisitor {
    private static final AppLogger LOG = AppLoggerFactory.getLogger("statuscache.cache");

    private final StateDatabase database;
    private final SvnPath root;
    private final boolean recursive;
    private final RefreshToken refreshToken;

    /**
     * Paths whose states are deleted together with their subtrees once the session has committed.
     */
    private final PathSet outdated;
    /**
     * Paths deleted without their subtrees: deleted or replaced directories whose own cached
     * entries are all deleted or replaced as well.
     */
    private final PathSet nonRecursiveOutdated;
    /**
     * Directories written by this refresh that have no cached state yet.
     */
    private final PathSet newPaths;

    /**
     * Creates a new refresh worker.
     *
     * @param root The refresh root
     */
    public CacheRefresher(StateDatabase database, SvnPath root, boolean recursive, RefreshToken refreshToken) {
        this.database = database;
        this.root = root;
        this.recursive = recursive;
        this.refreshToken = refreshToken;

        // The sets start empty and are filled only by visit() during refresh().
        outdated = new PathSet();
        nonRecursiveOutdated = new PathSet();
        newPaths = new PathSet();
    }

    /**
     * Updates one cached parent from its child entries and from the cached states of those
     * children. The size adds each existing child state's size plus one for the child itself, so
     * two child states of sizes 0 and 3 give 5. Child states with no matching entry are orphans
     * and are queued for deletion. mergedToken folds the tokens of all entries, including the
     * dropped ones, and feeds computeStatus.
     */
    @Override
    public void visit(CachedState parent, Set<CachedState> children) {
        SvnPath parentPath = parent.getPath();

        boolean modified = false;
        boolean modificationNew = false;
        RefreshToken mergedToken = null;
        long size = 0;

        StateMap map = indexStates(children);
        // Each path met among the entries is taken out of orphans, so what remains afterwards has
        // a state but no entry.
        PathSet orphans = map.keys();

        for (ChildEntry child : parent.getChildren()) {
            SvnPath childPath = child.getPath();
            CachedState state = map.get(childPath);

            orphans.remove(childPath);
            // Merged before the token test, so stale entries also count toward the parent's token
            // comparison.
            mergedToken = RefreshToken.merge(mergedToken, child.getRefreshToken());

            if (state != null) {
                size += state.getSize() + 1;
            }

            if (!RefreshToken.isSame(child.getRefreshToken(), this.refreshToken)) {
                // The child entry is older than this refresh: within the refresh scope it is gone, so drop it and its state.
                if (root.covers(parentPath, true) && (recursive || root.getKey().equals(childPath.parent().getKey()))) {
                    outdated.add(childPath);
                    // Only the entry is removed now; its state and subtree are deleted after the
                    // commit through outdated.
                    parent.removeChild(childPath);
                    continue;
                }

                // Unchanged non-directory entries do not affect the parent's modification state.
                if (child.getKind() != EntryKind.DIRECTORY && child.getChangeKind() == ChangeKind.NONE) {
                    continue;
                }

                // modificationNew becomes the parent's own modified flag, while modified makes
                // computeStatus return MODIFIED.
                modificationNew |= isChanged(child, state);
                modified |= isTracked(state);

                continue;
            }

            // Entry written by this refresh: a present directory without a state gets a new
            // OBSOLETE state in refresh().
            if (child.getKind() == EntryKind.DIRECTORY && !isMissing(child) && state == null) {
                newPaths.add(childPath);
            }

            if (state != null && child.getKind() == EntryKind.FILE) {
                // A file entry must not keep a cached state of its own.
                outdated.add(childPath);
            }

            // Same rule as for stale entries: a directory always affects the flags, and an
            // unchanged file never does.
            if (child.getKind() == EntryKind.DIRECTORY || child.getChangeKind() != ChangeKind.NONE) {
                modificationNew |= isChanged(child, state);
                modified |= isTracked(state);
            }

            // A deleted or replaced directory whose cached entries are all missing loses only its
            // own state; deeper states are left alone.
            if (isObsolete(child, childPath, map)) {
                nonRecursiveOutdated.add(childPath);
            }
        }

        // PENDING or OBSOLETE can survive only while the parent's token differs from the merged
        // child tokens.
        NodeStatus status = computeStatus(parent.getRefreshToken(), parent.getStatus(), children, modified, mergedToken);

        parent.updateStatus(status, true, RefreshToken.INITIAL);
        parent.setModified(modificationNew);
        parent.setSize(size);

        // Cached child states without a matching child entry are removed later in one batch.
        for (SvnPath orphan : orphans) {
            LOG.warn("Orphan path '" + orphan + "' will be deleted.");
            outdated.add(orphan);
        }
    }

    /**
     * Chooses the parent's new status. sameToken holds when no entries were seen or when the
     * parent's token equals the merged one. A non-recursive refresh keeps PENDING if there are no
     * child states or the tokens differ. OBSOLETE is kept while the tokens differ. Otherwise any
     * child with a non-NORMAL status gives MODIFIED, else NORMAL. Example: old OBSOLETE with
     * differing tokens stays OBSOLETE; old OBSOLETE with the same token and all children NORMAL
     * becomes NORMAL.
     */
    private NodeStatus computeStatus(RefreshToken oldRefreshToken, NodeStatus oldStatus, Set<CachedState> children, boolean modified, RefreshToken mergedToken) {
        boolean sameToken = mergedToken == null || RefreshToken.isSame(oldRefreshToken, mergedToken);

        if (oldStatus == NodeStatus.PENDING && !recursive) {
            if (children.isEmpty()) {
                return NodeStatus.PENDING;
            }

            if (!sameToken) {
                return NodeStatus.PENDING;
            }
        }

        if (oldStatus == NodeStatus.OBSOLETE && !sameToken) {
            return NodeStatus.OBSOLETE;
        }

        if (modified) {
            return NodeStatus.MODIFIED;
        }

        return NodeStatus.NORMAL;
    }

    /**
     * Recomputes the states under the refresh root (the whole subtree if recursive, otherwise only the root)
     * and of all cached ancestors, introduces states for new directories and finally removes outdated states.
     */
    public synchronized void refresh() {
        CacheSession session = database.openSession();
        try {
            // A non-recursive refresh visits only the root's own state; a recursive one registers
            // the walker on the root's subtree and then runs it.
            if (!recursive) {
                visitNode(root, session, this);
            }
            else {
                TreeWalker walker = new TreeWalker(this, session);
                session.visit(root.getPath(), walker);
                walker.walk();
            }

            // Update states for parents of the refresh root
            SvnPath parent = root.parent();
            // The climb stops at the first ancestor without a cached state, because visitNode then
            // returns false.
            while (parent != null && visitNode(parent, session, this)) {
                parent = parent.parent();
            }

            if (newPaths.size() > 0) {
                LOG.debug("Introducing " + newPaths + " new states.");

                for (SvnPath path : newPaths) {
                    CachedState state = database.loadState(path, true, session);
                    state.updateStatus(NodeStatus.OBSOLETE, false, RefreshToken.INITIAL);
                }
            }
        } finally {
            // The commit runs even when a visit throws. The deletions below follow it and are
            // skipped in that case.
            session.commit(false);
        }

        if (outdated.size() > 0) {
            LOG.debug("Removing " + outdated + " outdated states recursively.");
            // outdated paths go with their subtrees, while nonRecursiveOutdated paths keep their
            // descendants.
            database.remove(outdated, true);
        }
        if (nonRecursiveOutdated.size() > 0) {
            LOG.debug("Removing " + nonRecursiveOutdated + " outdated states non-recursively.");
            database.remove(nonRecursiveOutdated, false);
        }
    }

    /**
     * Collects the cached child states of the given path and forwards them to the callback.
     */
    private static boolean visitNode(SvnPath path, CacheSession session, StateSetVisitor callback) {
        // No cached state means no callback and false, which ends the ancestor climb in refresh().
        CachedState state = session.find(path);
        if (state == null) {
            return false;
        }

        Set<CachedState> children = new HashSet<CachedState>();
        for (ChildEntry child : state.getChildren()) {
            // Entries without a cached state are left out, so the callback sees only existing
            // child states.
            CachedState childState = session.find(child.getPath());
            if (childState != null) {
                children.add(childState);
            }
        }

        callback.visit(state, children);

        return true;
    }

    /**
     * True when the entry itself carries a change other than a replace, or a conflict. Otherwise
     * the child's cached modified flag decides, and a child without a state gives false.
     */
    private static boolean isChanged(ChildEntry child, @Nullable CachedState state) {
        ChangeKind newChange = child.getChangeKind();
        ConflictKind newConflict = child.getConflictKind();

        if (isModifying(newChange) || hasConflict(newConflict)) {
            return true;
        }

        return state != null && state.isModified();
    }

    private static boolean isModifying(@NotNull ChangeKind change) {
        return change != ChangeKind.NONE && change != ChangeKind.REPLACED;
    }

    private static boolean hasConflict(@NotNull ConflictKind conflict) {
        return conflict != ConflictKind.NONE;
    }

    /**
     * A missing state counts as untracked. Any status other than NORMAL, such as PENDING or
     * OBSOLETE, counts as tracked.
     */
    private static boolean isTracked(CachedState state) {
        return state != null && state.getStatus() != NodeStatus.NORMAL;
    }

    /**
     * Only deleted or replaced entries qualify, and only if the child has a cached state whose
     * entries are all deleted or replaced. An empty entry list also qualifies.
     */
    private static boolean isObsolete(ChildEntry child, SvnPath childPath, StateMap map) {
        if (!isMissing(child)) {
            return false;
        }

        CachedState childState = map.get(childPath);
        if (childState == null) {
            return false;
        }

        for (ChildEntry entry : childState.getChildren()) {
            if (!isMissing(entry)) {
                return false;
            }
        }

        return true;
    }

    private static StateMap indexStates(Set<CachedState> children) {
        StateMap map = new StateMap();
        for (CachedState state : children) {
            map.put(state.getPath(), state);
        }
        return map;
    }

    /**
     * REPLACED counts as missing here, although isModifying does not treat it as a change.
     */
    private static boolean isMissing(ChildEntry child) {
        ChangeKind change = child.getChangeKind();
        return change == ChangeKind.DELETED || change == ChangeKind.REPLACED;
    }
}
