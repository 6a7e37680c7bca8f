package talvatra;

/**
 * A column sorted by its cell texts, ignoring case; an empty cell comes first.
 */
public abstract class StringColumn extends AbstractTableColumn {
    protected StringColumn(String title) {
        super(title);
    }

    public int compareEntries(Object entry1, Object entry2, boolean backwards) {
        String text1 = textOf(entry1);
        String text2 = textOf(entry2);
        int result = text1 == null ? (text2 == null ? 0 : -1) : text2 == null ? 1 : text1.compareToIgnoreCase(text2);
        return ComparisonUtil.applyDirection(result, backwards);
    }
}
