package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The cached state of one directory: its child entries and what a refresh computed from them.
 */
public final class CachedState {
    private final SvnPath path;
    private final Map<SvnPath, ChildEntry> children = new LinkedHashMap<SvnPath, ChildEntry>();
    private NodeStatus status = NodeStatus.PENDING;
    private RefreshToken refreshToken = RefreshToken.INITIAL;
    private boolean modified;
    private long size;

    CachedState(SvnPath path) {
        this.path = path;
    }

    public SvnPath getPath() {
        return path;
    }

    /**
     * A copy, so entries may be removed while iterating.
     */
    public Collection<ChildEntry> getChildren() {
        return new ArrayList<ChildEntry>(children.values());
    }

    @Nullable
    public ChildEntry getChild(SvnPath childPath) {
        return children.get(childPath);
    }

    /** Adds or replaces the entry of its path. */
    public void addChild(ChildEntry entry) {
        children.put(entry.getPath(), entry);
        refreshToken = entry.getRefreshToken();
    }

    public void removeChild(SvnPath childPath) {
        children.remove(childPath);
    }

    /**
     * Drops the entry of the path if this state lists it.
     */
    public void clearEntry(SvnPath entryPath) {
        children.remove(entryPath);
    }

    public NodeStatus getStatus() {
        return status;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    /** Sets the status and token. */
    public boolean updateStatus(NodeStatus newStatus, boolean force, RefreshToken token) {
        if (!force && newStatus.compareTo(status) < 0) {
            return false;
        }

        boolean changed = newStatus != status || !RefreshToken.isSame(token, refreshToken);
        status = newStatus;
        refreshToken = token;
        return changed;
    }

    /**
     * Whether an entry or a cached state below holds a change.
     */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * The number of cached states below this one.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
