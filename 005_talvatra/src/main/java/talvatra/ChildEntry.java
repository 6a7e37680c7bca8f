/*
 * Holds one child's cached state as its parent lists it: path, kind, revision, working-copy
 * change, conflict, whether it is switched, and the refresh token that wrote it. Instances cannot
 * change after construction and are built only through the two create methods. One fixes the kind
 * to DIRECTORY and carries info; the other takes any kind and leaves info null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One child as its parent's cached state lists it, with the refresh that wrote it.
 */
public final class ChildEntry {
    private final SvnPath path;
    private final RefreshToken refreshToken;
    private final EntryKind kind;
    private final long revision;
    private final ChangeKind changeKind;
    private final ConflictKind conflictKind;
    private final boolean switched;
    private final String info;

    private ChildEntry(SvnPath path, RefreshToken refreshToken, EntryKind kind, long revision, ChangeKind changeKind, ConflictKind conflictKind, boolean switched, String info) {
        this.path = path;
        this.refreshToken = refreshToken;
        this.kind = kind;
        this.revision = revision;
        this.changeKind = changeKind;
        this.conflictKind = conflictKind;
        this.switched = switched;
        this.info = info;
    }

    /**
     * A directory entry, which carries info.
     */
    public static ChildEntry create(SvnPath path, RefreshToken refreshToken, long revision, ChangeKind changeKind, ConflictKind conflictKind, boolean switched, @NotNull String info) {
        // The kind is DIRECTORY whatever the path is, and info is required to be non-null.
        return new ChildEntry(path, refreshToken, EntryKind.DIRECTORY, revision, changeKind, conflictKind, switched, info);
    }

    /**
     * An entry without info.
     */
    public static ChildEntry create(SvnPath path, RefreshToken refreshToken, EntryKind kind, long revision, ChangeKind changeKind, ConflictKind conflictKind, boolean switched) {
        // Info stays null even when the kind passed is DIRECTORY, so a null getInfo does not by
        // itself mean a file.
        return new ChildEntry(path, refreshToken, kind, revision, changeKind, conflictKind, switched, null);
    }

    public SvnPath getPath() {
        return path;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    public EntryKind getKind() {
        return kind;
    }

    public long getRevision() {
        return revision;
    }

    public ChangeKind getChangeKind() {
        return changeKind;
    }

    public ConflictKind getConflictKind() {
        return conflictKind;
    }

    public boolean isSwitched() {
        return switched;
    }

    @Nullable
    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // Path and info are left out: a switched, modified directory at revision 12 prints as
        // "DIRECTORY MODIFIED", then its conflict kind, then "r12 switched".
        return kind + " " + changeKind + " " + conflictKind + " r" + revision + (switched ? " switched" : "");
    }
}
