/*
 * Runs once the parent dialog has finished: when a parent was chosen, it becomes the entry's
 * candidate and only that one entry is refreshed in the selector's table. A null selection leaves
 * the entry and the table unchanged.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

class SelectParentTask extends UiTask {

    final ParentDirectoryDialog dialog;
    final ParentEntry entry;
    final ParentDirectorySelector selector;

    SelectParentTask(ParentDirectorySelector selector, ParentDirectoryDialog dialog, ParentEntry entry) {
        this.selector = selector;
        this.dialog = dialog;
        this.entry = entry;
    }

    @Override
    protected void run() {
        ParentCandidate selectedParent = this.dialog.getSelectedParent();

        if (selectedParent == null) {
            return;
        }

        this.entry.setCandidate(selectedParent);

        Set selection = Collections.singleton(this.entry);

        this.selector.table.refreshItems(selection, selection);
    }

}
