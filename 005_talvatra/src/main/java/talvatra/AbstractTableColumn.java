package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * A column of an EntryTable: the text, image and order of its cells for each row's entry.
 */
public abstract class AbstractTableColumn {
    private final String title;

    protected AbstractTableColumn(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The id that SortKeys name; the title unless a column has its own.
     */
    public String getId() {
        return title;
    }

    public abstract String textOf(Object entry);

    /**
     * Compares two entries of the column; backwards reverses the order.
     */
    public abstract int compareEntries(Object entry1, Object entry2, boolean backwards);

    /**
     * Whether the column sorts backwards when it is first chosen.
     */
    public boolean isReversed() {
        return false;
    }

    public boolean isRightAligned() {
        return false;
    }

    public boolean isShowInitially() {
        return true;
    }

    protected Image getCellImage(Object entry) {
        return null;
    }
}
