/*
 * Adapts an existing table column to rows of type ParentEntry: text, comparison and the reversed
 * flag all come from the wrapped column, applied to each entry's candidate rather than to the
 * entry itself.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class DelegatingComparator
extends AbstractTableColumn {

    private final AbstractTableColumn delegate;

    public DelegatingComparator(@NotNull AbstractTableColumn delegate) {
        // The title is read from the delegate once, here.
        super(delegate.getTitle());

        this.delegate = delegate;
    }

    public String textOf(@NotNull ParentEntry entry) {
        return this.delegate.textOf(entry.getCandidate());
    }

    public int compareEntries(@NotNull ParentEntry entry1, @NotNull ParentEntry entry2, boolean backwards) {
        return this.delegate.compareEntries(entry1.getCandidate(), entry2.getCandidate(), backwards);
    }

    @Override
    public boolean isReversed() {
        return this.delegate.isReversed();
    }

    @Override
    public String textOf(Object entry) {
        return textOf((ParentEntry)entry);
    }

    /**
     * The Object overloads cast to ParentEntry, so any other row type fails with
     * ClassCastException.
     */
    @Override
    public int compareEntries(Object entry1, Object entry2, boolean backwards) {
        return compareEntries((ParentEntry)entry1, (ParentEntry)entry2, backwards);
    }
}
