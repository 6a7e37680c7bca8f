package talvatra;

/**
 * Sorts an EntryTable by the column with the id, backwards if set.
 */
public final class SortKey {
    private final String columnId;
    private final boolean backwards;

    public SortKey(String columnId, boolean backwards) {
        this.columnId = columnId;
        this.backwards = backwards;
    }

    public String getColumnId() {
        return columnId;
    }

    public boolean isBackwards() {
        return backwards;
    }
}
