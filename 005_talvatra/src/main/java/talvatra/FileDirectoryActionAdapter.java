/*
 * Presents a plugin's file and directory action as a tree action of the project window. Enablement
 * is judged from the selection and directory selection passed in, converted from nodes to path
 * objects. Both ways of running the action end in perform, which reads the current selection from
 * the SelectionContext instead of the arguments it receives, and refreshes the repository
 * afterwards.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A plugin's action on the selected files and directories, as an action of the project window. */
final class FileDirectoryActionAdapter extends AbstractTreeAction {
    private final ISvnFileDirectoryAction action;
    private final SelectionContext selection;
    private final RepositoryContext repository;

    FileDirectoryActionAdapter(ISvnFileDirectoryAction action, SelectionContext selection, RepositoryContext repository, ApplicationContext appContext) {
        super(null, appContext);
        this.action = action;
        this.selection = selection;
        this.repository = repository;
    }

    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        // The plugin sees FilePath and DirectoryPath lists, never the nodes themselves.
        return action.isEnabled(toFiles(selEntries.getFiles()), toDirectories(navEntry.getDirectories()));
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        perform();
    }

    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        perform();
    }

    private void perform() {
        // Both entry points pass the plugin the same files and directories, taken from the
        // selection context at this moment.
        action.perform(toFiles(selection.getSelection().getFiles()), toDirectories(selection.getDirectorySelection().getDirectories()),
            new ActionServicesImpl(context));
        // Runs after the plugin's perform returns, so its changes appear in the view.
        repository.refresh();
    }

    private static List toFiles(Collection nodes) {
        List result = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            // Every element must be a FileNode, or the cast fails.
            result.add(new FilePath((FileNode) it.next()));
        }
        return result;
    }

    private static List toDirectories(Collection nodes) {
        List result = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            result.add(new DirectoryPath((DirectoryNode) it.next()));
        }
        return result;
    }
}
