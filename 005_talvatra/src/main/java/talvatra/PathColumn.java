/*
 * Column that shows a candidate's root path display string only where it differs from its base
 * root path; when both paths are equal, textOf returns null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class PathColumn
extends StringColumn {

    public PathColumn() {
        super(ParentMessages.getPathColumnTitle());
    }

    public String urlIfDiffers(@NotNull ParentCandidate entry) {
        EntryPath expected = entry.getRoot().getPath(true);

        return ComparisonUtil.areEqual(entry.getBaseRoot().getPath(true), expected) ? null : expected.getDisplayString();
    }

    @Override
    public String textOf(Object entry) {
        return urlIfDiffers((ParentCandidate)entry);
    }
}
