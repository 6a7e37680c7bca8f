/*
 * Maps a Subversion status of a directory to one local state kind through of, which checks the
 * conflict flag first, then the node status, and uses the property status and the copied flag to
 * split added and other entries.
 */
package talvatra;

import org.apache.subversion.javahl.types.Status;

/**
 * Local state of a directory, as ISVNClient.status reports it.
 */
public enum DirStateKind {
    ADDED,
    AUXILIARY,
    CONFLICT,
    COPIED,
    HISTORY_SCHEDULED,
    HISTORY_SCHEDULED_MODIFIED,
    IGNORED,
    INCOMPLETE,
    MISSING,
    MODIFIED,
    MOVED,
    /**
     * The root of a working copy inside another one (an external).
     */
    NESTED_ROOT,
    OBSTRUCTED,
    /**
     * Exists in the repository only.
     */
    REMOTE_ONLY,
    REMOVED,
    REPLACED,
    UNCHANGED,
    UNVERSIONED;

    /**
     * The conflict flag wins over every node status, and only the property status counts as a
     * modification; for example, a copied entry scheduled as added with changed properties gives
     * HISTORY_SCHEDULED_MODIFIED.
     */
    static DirStateKind of(Status status) {
        if (status.isConflicted()) {
            return CONFLICT;
        }
        boolean modified = status.getPropStatus() == Status.Kind.modified;
        switch (status.getNodeStatus()) {
            case ignored:
                return IGNORED;
            case unversioned: // SVNKit also reports an entry only the repository holds as unversioned
            case none:
                return status.getRepositoryNodeStatus() == Status.Kind.added ? REMOTE_ONLY : UNVERSIONED;
            case external:
                return NESTED_ROOT;
            case added:
                // A move target shows as added; its moved-from path makes it MOVED before the
                // copied check can apply.
                if (status.getMovedFromAbspath() != null) {
                    return MOVED;
                }
                if (status.isCopied()) {
                    return modified ? HISTORY_SCHEDULED_MODIFIED : HISTORY_SCHEDULED;
                }
                return ADDED;
            case incomplete:
                return INCOMPLETE;
            case missing:
                return MISSING;
            case deleted:
                return status.getMovedToAbspath() != null ? MOVED : REMOVED;
            case replaced:
                return REPLACED;
            case conflicted:
                return CONFLICT;
            case obstructed:
                return OBSTRUCTED;
            // Every other node status, such as normal, is decided by the property status and the
            // copied flag alone.
            default:
                if (modified) {
                    return MODIFIED;
                }
                return status.isCopied() ? COPIED : UNCHANGED;
        }
    }
}
