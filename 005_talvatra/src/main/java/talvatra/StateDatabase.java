/*
 * Keeps cached states in a map sorted by path key and stores them in one binary file, which the
 * constructor reads once and flush, persist, remove and reset rewrite whole. The revision source
 * starts from the last token the file holds, or from 0 when there is no file, and its current last
 * token is saved with each write. One reentrant lock guards the map and the dirty flag. The public
 * writers take it themselves, and sessions can take the same lock through lock and unlock.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Nullable;

/** The cached states, kept in memory and in the file states.db of the database folder. */
public final class StateDatabase {
    /**
     * Written first; load rejects a file whose first int differs.
     */
    private static final int VERSION = 1;
    private static final long PERSIST_INTERVAL = 1000;

    private final File file;
    private final ReentrantLock lock = new ReentrantLock();
    // Keyed by SvnPath key, so a directory sorts before everything below it.
    private final TreeMap<String, CachedState> states = new TreeMap<String, CachedState>();
    private final RevisionSource revisionSource;
    /**
     * Cleared only after the new file is in place, so a failed write leaves it set and a later
     * flush retries.
     */
    private boolean dirty;
    private long lastWrite;

    public StateDatabase(File dbRoot) throws IOException {
        // A path that exists as a plain file is no directory and mkdirs fails on it, so it throws.
        if (!dbRoot.isDirectory() && !dbRoot.mkdirs()) {
            throw new IOException("Cannot create database folder " + dbRoot);
        }
        file = new File(dbRoot, "states.db");
        revisionSource = new RevisionSource(file.isFile() ? load() : 0);
    }

    public RevisionSource getRevisionSource() {
        return revisionSource;
    }

    public CacheSession openSession() {
        return new CacheSession(this);
    }

    void lock() {
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }

    void markDirty() {
        dirty = true;
    }

    @Nullable
    CachedState getState(SvnPath path) {
        return states.get(path.getKey());
    }

    void visit(String prefix, StateVisitor visitor) {
        // Copies the values first, so the visitor may change the map. The prefix is matched
        // against the platform path, not the key, so on Windows it is case-sensitive while keys
        // are not.
        for (CachedState state : new ArrayList<CachedState>(states.values())) {
            if (state.getPath().getPath().startsWith(prefix)) {
                visitor.visit(state);
            }
        }
    }

    /** The state of the path. */
    @Nullable
    public CachedState loadState(SvnPath path, boolean create, CacheSession session) {
        CachedState state = session.find(path);
        // Only a miss with create set adds a state, and adding one does not mark the database
        // dirty.
        if (state == null && create) {
            state = new CachedState(path);
            states.put(path.getKey(), state);
        }
        return state;
    }

    /** Removes the states of the paths, with every state below them when recursive, and writes the file. */
    public void remove(PathSet paths, boolean recursive) {
        lock.lock();
        try {
            for (SvnPath path : paths) {
                String key = path.getKey();
                if (recursive) {
                    // Keys end with a separator, so this range holds the path and every path below
                    // it. For /a/ it takes /a/b/ but not /ab/, as 'b' sorts above '/'. Clearing
                    // the view removes them from the map.
                    Collection<CachedState> removed = states.subMap(key, key + Character.MAX_VALUE).values();
                    dirty |= !removed.isEmpty();
                    removed.clear();
                }
                else {
                    dirty |= states.remove(key) != null;
                }
            }
            flush();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes the file if the states changed and the last write is at least a second old, so a long
     * run of updates is not written after each one.
     */
    public void persist() {
        lock.lock();
        try {
            // lastWrite starts at 0, so the first call writes whenever the states changed.
            if (System.currentTimeMillis() - lastWrite >= PERSIST_INTERVAL) {
                flush();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes the file at once if the states changed.
     */
    public void flush() {
        lock.lock();
        try {
            if (dirty) {
                write();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Drops every state. Tokens keep growing.
     */
    public void reset() throws IOException {
        lock.lock();
        try {
            states.clear();
            // Writes even when not dirty, so the file loses its states at once.
            write();
        } finally {
            lock.unlock();
        }
    }

    private void write() throws IOException {
        // Writes a temp file and moves it over states.db atomically, so a failed write leaves the
        // previous file whole.
        File temp = new File(file.getPath() + ".tmp");
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
        try {
            // Order: version, last token, state count, then for each state its path, status,
            // token, modified flag, size and children, each child as name, token and record. load
            // reads in this same order.
            out.writeInt(VERSION);
            out.writeLong(revisionSource.getLast());
            out.writeInt(states.size());
            for (CachedState state : states.values()) {
                out.writeUTF(state.getPath().getPath());
                out.writeUTF(state.getStatus().name());
                out.writeLong(state.getRefreshToken().getValue());
                out.writeBoolean(state.isModified());
                out.writeLong(state.getSize());

                Collection<ChildEntry> children = state.getChildren();
                out.writeInt(children.size());
                for (ChildEntry child : children) {
                    out.writeUTF(child.getPath().getName());
                    out.writeLong(child.getRefreshToken().getValue());
                    StateRecord.write(out, child.getKind(), child.getChangeKind(), child.getConflictKind(), child.getInfo(), child.isSwitched(), child.getRevision());
                }
            }
        } finally {
            out.close();
        }

        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        dirty = false;
        lastWrite = System.currentTimeMillis();
    }

    /**
     * Reads the file and returns the last refresh token it holds.
     */
    private long load() throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            if (in.readInt() != VERSION) {
                throw new IOException("Unknown database format in " + file);
            }
            long lastToken = in.readLong();

            for (int count = in.readInt(); count > 0; count--) {
                CachedState state = new CachedState(SvnPath.of(in.readUTF()));
                NodeStatus status = NodeStatus.valueOf(in.readUTF());
                RefreshToken token = new RefreshToken(in.readLong());
                state.setModified(in.readBoolean());
                state.setSize(in.readLong());

                for (int children = in.readInt(); children > 0; children--) {
                    // A child stores only its name and is rebuilt against the parent path.
                    SvnPath path = SvnPath.child(state.getPath(), in.readUTF());
                    RefreshToken entryToken = new RefreshToken(in.readLong());
                    StateRecord r = StateRecord.read(path, in);
                    // Directory entries take the record's info but no kind; other entries take
                    // their kind but no info.
                    if (r.getKind() == EntryKind.DIRECTORY) {
                        state.addChild(ChildEntry.create(path, entryToken, r.getRevision(), r.getChangeKind(), r.getConflictKind(), r.isSwitched(), r.getInfo()));
                    }
                    else {
                        state.addChild(ChildEntry.create(path, entryToken, r.getKind(), r.getRevision(), r.getChangeKind(), r.getConflictKind(), r.isSwitched()));
                    }
                }

                // After the entries, as adding one sets the state's token.
                state.updateStatus(status, true, token);
                states.put(state.getPath().getKey(), state);
            }
            return lastToken;
        } finally {
            in.close();
        }
    }
}
