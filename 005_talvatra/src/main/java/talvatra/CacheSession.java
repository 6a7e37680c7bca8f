package talvatra;

import org.jetbrains.annotations.Nullable;

/** One unit of work on the state database. */
public final class CacheSession {
    private final StateDatabase database;

    public CacheSession(StateDatabase database) {
        this.database = database;
        database.lock();
    }

    /**
     * The cached state of the directory itself.
     */
    @Nullable
    public CachedState find(SvnPath path) {
        return database.getState(path);
    }

    /**
     * The cached state that lists the path as a child: the state of its parent directory.
     */
    @Nullable
    public CachedState get(SvnPath path) {
        SvnPath parent = path.parent();
        return parent != null ? find(parent) : null;
    }

    /**
     * Visits the states whose path starts with the prefix, parents before their children.
     */
    public void visit(String prefix, StateVisitor visitor) {
        database.visit(prefix, visitor);
    }

    /**
     * Ends the session. Unless it was read only, the database is marked to be written.
     */
    public void commit(boolean readOnly) {
        try {
            if (!readOnly) {
                database.markDirty();
            }
        } finally {
            database.unlock();
        }
    }
}
