/*
 * Lets the user pick one replacement parent from a list of candidates. createContent fills a table
 * with the candidates, sorted by the candidate path column, and keeps OK enabled only while
 * exactly one row is selected. onOk stores the selected row, which getSelectedParent returns
 * afterwards; until OK is pressed it stays null.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ParentDirectoryDialog
extends DialogBase {

    private final List parents;
    private EntryTable table;
    private ParentCandidate selectedParent;

    public ParentDirectoryDialog(List parents, @NotNull ActionResult session) {
        super(2160, session);

        this.parents = parents;

        setTitle(ParentMessages.getSelectParentTitle());
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        this.table = new EntryTable(true, parent);

        this.table.addColumn(new CandidateNameColumn());
        this.table.addColumn(new CandidatePathColumn());
        this.table.addColumn(new PathColumn());

        // Columns are added before build, while the preferred size, sort, items and default button
        // are set after it; keep new columns ahead of build.
        this.table.build();

        this.table.setPreferredSize(new Point(500, 200));

        this.table.setSortKeys(new SortKey[] {new SortKey(CandidatePathColumn.ID, false)});

        this.table.setItems(this.parents);
        this.table.setDefaultButton(getOkButton());

        this.table.addSelectionListener(new DialogChangeListener(this));

        // Sets the starting OK state here, because the listener reacts only to later selection
        // changes.
        updateOkEnabled();

        return this.table.getControl();
    }

    @Override
    protected void onOk() {
        // The selection is captured before the base onOk runs, so getSelectedParent holds it once
        // the dialog has finished.
        this.selectedParent = (ParentCandidate)this.table.getSelectedItem();

        super.onOk();
    }

    public ParentCandidate getSelectedParent() {
        return this.selectedParent;
    }

    final void updateOkEnabled() {
        // Zero or several selected rows disable OK; exactly one enables it.
        getOkButton().setEnabled(this.table.getSelectionCount() == 1);
    }
}
