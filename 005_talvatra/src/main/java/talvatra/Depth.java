package talvatra;

/**
 * How far a walk over cached states descends into subdirectories.
 */
public enum Depth {
    /** No subdirectories. */
    NONE,
    /** Subdirectories that are present, i.e. not deleted. */
    DIRECTORIES,
    /** Every subdirectory entry. */
    ALL;

    public static boolean includes(Depth depth, ChildEntry entry) {
        if (depth == NONE || entry.getKind() != EntryKind.DIRECTORY) {
            return false;
        }
        return depth == ALL || entry.getChangeKind() != ChangeKind.DELETED;
    }
}
