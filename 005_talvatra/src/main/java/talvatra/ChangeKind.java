package talvatra;

/**
 * The working-copy change of a cached entry.
 */
public enum ChangeKind {
    NONE,
    ADDED,
    MODIFIED,
    DELETED,
    REPLACED,
    UNVERSIONED
}
