package talvatra;

/**
 * The conflict recorded for a cached entry.
 */
public enum ConflictKind {
    NONE,
    TEXT,
    PROPERTY,
    TREE
}
