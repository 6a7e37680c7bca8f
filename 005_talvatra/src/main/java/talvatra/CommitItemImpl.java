/*
 * Maps a Subversion status entry to the kind of change it would commit, and holds one such change
 * as a path paired with that kind. CommitOperation calls typeOf for each status entry, skips the
 * entries that get null, and builds one instance for each remaining path.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitItem;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitItemType;
import com.miratra.openapi.deprecated.talvatra.file.TypedPath;

import org.apache.subversion.javahl.types.Status;

/**
 * A changed file or directory of a commit packet.
 */
final class CommitItemImpl implements CommitItem {
    private final TypedPath path;
    private final CommitItemType type;

    CommitItemImpl(TypedPath path, CommitItemType type) {
        this.path = path;
        this.type = type;
    }

    /**
     * The type of a committable entry from its status, or null when the entry has nothing to commit
     * (unchanged, unversioned, missing, conflicted and the like).
     */
    static CommitItemType typeOf(Status status) {
        Status.Kind kind = status.getNodeStatus();
        if (kind == Status.Kind.added) {
            // An added node with copy history counts as a copy; every other added node counts as a
            // plain addition.
            return status.isCopied() ? CommitItemType.COPIED : CommitItemType.ADDED;
        }
        else if (kind == Status.Kind.deleted) {
            return CommitItemType.REMOVED;
        }
        else if (kind == Status.Kind.replaced) {
            return CommitItemType.REPLACED;
        }
        else if (kind == Status.Kind.modified) {
            // For a modified node, the text and property statuses decide between content,
            // properties or both. For example, text modified and props modified gives
            // MODIFIED_CONTENT_PROPERTIES.
            boolean properties = status.getPropStatus() == Status.Kind.modified;
            if (status.getTextStatus() == Status.Kind.modified) {
                return properties ? CommitItemType.MODIFIED_CONTENT_PROPERTIES : CommitItemType.MODIFIED_CONTENT;
            }
            // When the text status is not modified, modified properties give MODIFIED_PROPERTIES,
            // and otherwise the item still counts as MODIFIED_CONTENT.
            return properties ? CommitItemType.MODIFIED_PROPERTIES : CommitItemType.MODIFIED_CONTENT;
        }
        // Callers treat null as "leave this entry out of the packet".
        return null;
    }

    public TypedPath getPath() {
        return path;
    }

    public CommitItemType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints the type before the path, for example "ADDED " followed by the path's own string.
        return type + " " + path;
    }
}
