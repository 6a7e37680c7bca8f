package talvatra;

/**
 * The node kind of a cached entry.
 */
public enum EntryKind {
    NONE,
    FILE,
    DIRECTORY
}
