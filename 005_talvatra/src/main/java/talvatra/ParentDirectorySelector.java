/*
 * Table action that lets the user change which parent candidate the selected ParentEntry uses. It
 * is applicable when the base check passes, an entry is selected and that entry's candidate group
 * holds at least two candidates. Running it opens ParentDirectoryDialog with every candidate
 * except the current one and hands the outcome to SelectParentTask, which refreshes the table
 * through the package-visible table field.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ParentDirectorySelector
extends TableAction {

    final EntryTable table;
    private final ActionResult parentHandle;

    public ParentDirectorySelector(@NotNull EntryTable table, @NotNull ActionResult parentHandle, @NotNull TableSelection adapter) {
        super(adapter);

        this.table = table;
        this.parentHandle = parentHandle;

        setLabel(ParentMessages.getChangeParentLabel());

        // Fields are assigned before this call, since the adapter receives the action while it is
        // still being constructed.
        adapter.addAction(this);
    }

    @Override
    protected boolean isEligible(@NotNull TableSelection adapter) {
        if (!super.isEligible(adapter)) {
            return false;
        }

        ParentEntry entry = (ParentEntry)adapter.getSelectedItem();
        if (entry == null) {
            return false;
        }

        // With a single candidate the dialog would list nothing, because the current candidate is
        // removed from what is shown.
        return entry.getCandidateGroup().getCandidates().size() >= 2;
    }


    protected void openParentSelector(@NotNull TableSelection adapter) {
        ParentEntry entry = (ParentEntry)adapter.getSelectedItem();

        if (entry == null) {
            return;
        }

        // The candidates are copied so that removing the current one leaves the group's own list
        // untouched; e.g. candidates A, B, C with current B show A and C.
        List parents = new ArrayList(entry.getCandidateGroup().getCandidates());
        parents.remove(entry.getCandidate());

        ParentDirectoryDialog dialog = new ParentDirectoryDialog(parents, this.parentHandle);

        dialog.open(new SelectParentTask(this, dialog, entry));
    }

    @Override
    protected void onAction(Object adapter) {
        openParentSelector((TableSelection)adapter);
    }

    @Override
    protected boolean isApplicable(Object adapter) {
        return isEligible((TableSelection)adapter);
    }
}
