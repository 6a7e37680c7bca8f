package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The actions of the project window and the selection they work on.
 */
public final class ActionRegistry implements SelectionContext {
    private final List actions = new ArrayList();
    private final List listeners = new ArrayList();
    private SelectionSet selection = SelectionSet.EMPTY;
    private DirectorySelection directories = DirectorySelection.EMPTY;

    public void register(AbstractTreeAction action) {
        actions.add(action);
        fireChanged();
    }

    /**
     * The last action registered under the key, or null.
     */
    public AbstractTreeAction find(ActionKeys key) {
        for (int i = actions.size() - 1; i >= 0; i--) {
            AbstractTreeAction action = (AbstractTreeAction) actions.get(i);
            if (action.getKey() == key) {
                return action;
            }
        }
        return null;
    }

    public SelectionSet getSelection() {
        return selection;
    }

    public DirectorySelection getDirectorySelection() {
        return directories;
    }

    public void setSelection(SelectionSet selection, DirectorySelection directories) {
        this.selection = selection;
        this.directories = directories;
        fireChanged();
    }

    /**
     * Listeners learn of new actions and selections, to update the enabled states.
     */
    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((Runnable) it.next()).run();
        }
    }

    public boolean isEnabled(AbstractTreeAction action) {
        return action.isEnabled() && action.isEnabledFor(selection, directories);
    }

    /**
     * Runs the action on the selected files when it can work on them alone, else on the selected
     * directories.
     */
    public void run(AbstractTreeAction action) {
        if (!isEnabled(action)) {
            return;
        }
        if (selection.size() > 0 && action.isEnabledFor(selection, DirectorySelection.EMPTY)) {
            action.actOnSelection(this, selection);
        }
        else {
            action.actOnEntry(this, directories);
        }
    }
}
