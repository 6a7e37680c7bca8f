/*
 * Column, under the name column title, that shows the name of each ParentEntry's root; rows of
 * another type fail the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class EntryNameColumn
extends StringColumn {

    public EntryNameColumn() {
        super(ParentMessages.getNameColumnTitle());
    }

    public String textOf(@NotNull ParentEntry entry) {
        return entry.getEntryRoot().getName();
    }

    @Override
    public String textOf(Object entry) {
        return textOf((ParentEntry)entry);
    }
}
