package talvatra;

import org.apache.subversion.javahl.types.Status;

/**
 * Change of an entry in the repository that the working copy does not have yet.
 */
public enum RemoteStatus {
    NONE,
    ADDED,
    DELETED,
    MODIFIED,
    REPLACED;

    /**
     * Null when the repository was not asked.
     */
    static RemoteStatus of(Status status) {
        Status.Kind kind = status.getRepositoryNodeStatus();
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case added:
                return ADDED;
            case deleted:
                return DELETED;
            case modified:
                return MODIFIED;
            case replaced:
                return REPLACED;
            default:
                return NONE;
        }
    }
}
