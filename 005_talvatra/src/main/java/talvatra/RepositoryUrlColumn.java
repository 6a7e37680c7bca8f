/*
 * Column showing the display string of each ParentEntry's root path, fetched with getPath(true);
 * rows of another type fail the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RepositoryUrlColumn
extends StringColumn {

    public RepositoryUrlColumn() {
        super(ParentMessages.getUrlColumnTitle());
    }

    public String textOf(@NotNull ParentEntry entry) {
        return entry.getEntryRoot().getPath(true).getDisplayString();
    }

    @Override
    public String textOf(Object entry) {
        return textOf((ParentEntry)entry);
    }
}
