/*
 * Carries one entry's kind, change, conflict, info, switched flag and revision, and converts them
 * to and from the binary form that StateDatabase stores for each child. write takes the values
 * rather than a record, so a caller can write the fields straight from another object. read takes
 * the path from its caller, as the path is not in the stream.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/** The state of one entry as the protocol carries it. */
public final class StateRecord {
    private final SvnPath path;
    private final EntryKind kind;
    private final ChangeKind changeKind;
    private final ConflictKind conflictKind;
    private final String info;
    private final boolean switched;
    private final long revision;

    public StateRecord(SvnPath path, EntryKind kind, ChangeKind changeKind, ConflictKind conflictKind, String info, boolean switched, long revision) {
        this.path = path;
        this.kind = kind;
        this.changeKind = changeKind;
        this.conflictKind = conflictKind;
        this.info = info;
        this.switched = switched;
        this.revision = revision;
    }

    public static StateRecord read(SvnPath path, DataInputStream in) throws IOException {
        // valueOf throws IllegalArgumentException for a name that is no constant, e.g. one written
        // with other enum names.
        EntryKind kind = EntryKind.valueOf(in.readUTF());
        ChangeKind changeKind = ChangeKind.valueOf(in.readUTF());
        ConflictKind conflictKind = ConflictKind.valueOf(in.readUTF());
        // A flag precedes info, so null survives the round trip: false means no string follows.
        String info = in.readBoolean() ? in.readUTF() : null;
        boolean switched = in.readBoolean();
        // read must consume the fields in write's order; the revision comes last.
        return new StateRecord(path, kind, changeKind, conflictKind, info, switched, in.readLong());
    }

    public static void write(DataOutputStream out, EntryKind kind, ChangeKind changeKind, ConflictKind conflictKind, @Nullable String info, boolean switched, long revision) throws IOException {
        out.writeUTF(kind.name());
        out.writeUTF(changeKind.name());
        out.writeUTF(conflictKind.name());
        out.writeBoolean(info != null);
        if (info != null) {
            out.writeUTF(info);
        }
        out.writeBoolean(switched);
        out.writeLong(revision);
    }

    public SvnPath getPath() {
        return path;
    }

    public EntryKind getKind() {
        return kind;
    }

    public ChangeKind getChangeKind() {
        return changeKind;
    }

    public ConflictKind getConflictKind() {
        return conflictKind;
    }

    /**
     * Free text a client attaches to an entry; directory records must carry it.
     */
    @Nullable
    public String getInfo() {
        return info;
    }

    public boolean isSwitched() {
        return switched;
    }

    public long getRevision() {
        return revision;
    }
}
