package talvatra;

import org.apache.subversion.javahl.types.Status;

/**
 * Local state of a file, as ISVNClient.status reports it.
 */
public enum FileStateKind {
    ADDED,
    CASE_CHANGED,
    CONFLICT,
    COPIED,
    HISTORY_SCHEDULED,
    HISTORY_SCHEDULED_MODIFIED,
    IGNORED,
    INACCESSIBLE,
    MERGED,
    MISSING,
    MODIFIED,
    MOVED,
    OBSTRUCTED,
    PHANTOM,
    /**
     * Exists in the repository only.
     */
    REMOTE_ONLY,
    REMOVED,
    REPLACED,
    UNCHANGED,
    UNVERSIONED;

    /**
     * A copy with history counts as HISTORY_SCHEDULED when added, COPIED when it came with its
     * copied parent.
     */
    static FileStateKind of(Status status) {
        if (status.isConflicted()) {
            return CONFLICT;
        }
        boolean modified = status.getTextStatus() == Status.Kind.modified || status.getPropStatus() == Status.Kind.modified;
        switch (status.getNodeStatus()) {
            case ignored:
                return IGNORED;
            case unversioned: // SVNKit also reports an entry only the repository holds as unversioned
            case none:
                return status.getRepositoryNodeStatus() == Status.Kind.added ? REMOTE_ONLY : UNVERSIONED;
            case added:
                if (status.getMovedFromAbspath() != null) {
                    return MOVED;
                }
                if (status.isCopied()) {
                    return modified ? HISTORY_SCHEDULED_MODIFIED : HISTORY_SCHEDULED;
                }
                return ADDED;
            case missing:
            case incomplete:
                return MISSING;
            case deleted:
                return status.getMovedToAbspath() != null ? MOVED : REMOVED;
            case replaced:
                return REPLACED;
            case merged:
                return MERGED;
            case conflicted:
                return CONFLICT;
            case obstructed:
                return OBSTRUCTED;
            default:
                if (modified) {
                    return MODIFIED;
                }
                return status.isCopied() ? COPIED : UNCHANGED;
        }
    }
}
