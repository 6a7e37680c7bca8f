/*
 * Builds the project window with SWT and keeps it in step with the working copies. Every change to
 * the tree selection or to the filter controls reruns showFiles. showFiles collects the files of
 * the selected directories and hands their SVN properties, once per file, to the plugins' columns
 * and filters. It then applies the chosen filter and fills the table. The menu bar is rendered
 * only in open, and its action items are refreshed whenever the registry reports a change. refresh
 * rescans the session and rebuilds the tree, restoring the selection and expansion by path.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * The project window: a navigation tree of the working copies' directories beside the file table of
 * the selected directories (Name, State and the plugins' columns), a filter bar offering the
 * plugins' filters, and the menu bar rendered from the MenuList.
 */
public final class ProjectPanel implements RepositoryContext {
    private final ProjectContext project;
    private final ActionRegistry registry;
    private final MenuList menus;
    /**
     * Holds every plugin column and every plugin filter, so readProperties feeds property values
     * to both kinds.
     */
    private final List matchers = new ArrayList();
    /**
     * Holds only the filters, in combo order after "All files", so combo index i maps to filters
     * index i - 1.
     */
    private final List filters = new ArrayList();
    /**
     * Holds the menu items made for actions, each carrying its ActionKeys as data, so
     * updateActionItems can look the action up again.
     */
    private final List actionItems = new ArrayList();
    private final Shell shell;
    private final Tree tree;
    private final Combo filterChoice;
    private final Text filterText;
    private final Button regularExpression;
    private final EntryTable table;

    /** The menus the window starts with: File › Exit, Query › Compare, Modify › Update, Switch, Commit. */
    public static MenuList createMenus() {
        MenuList menus = new MenuList();
        MenuModel file = new MenuModel("File");
        file.addAction(0, ActionKeys.EXIT);
        menus.add(file);
        MenuModel query = new MenuModel("Query");
        query.addAction(0, ActionKeys.COMPARE);
        menus.add(query);
        MenuModel modify = new MenuModel("Modify");
        modify.addAction(0, ActionKeys.UPDATE);
        modify.addAction(1, ActionKeys.SWITCH);
        modify.addAction(2, ActionKeys.COMMIT);
        menus.add(modify);
        return menus;
    }

    /**
     * @param fileColumns the plugins' ISvnFileTableColumns
     * @param fileFilters the plugins' ISvnFileFilters
     */
    public ProjectPanel(Display display, ProjectContext project, ActionRegistry registry, MenuList menus, List fileColumns, List fileFilters) {
        this.project = project;
        this.registry = registry;
        this.menus = menus;

        shell = new Shell(display);
        shell.setText("TalvaTra");
        shell.setLayout(new FillLayout());
        SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
        tree = new Tree(sash, SWT.BORDER | SWT.MULTI);
        tree.addListener(SWT.Selection, e -> showFiles());

        Composite right = new Composite(sash, SWT.NONE);
        right.setLayout(new GridLayout(1, false));
        Composite filterBar = new Composite(right, SWT.NONE);
        filterBar.setLayout(new GridLayout(4, false));
        filterBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(filterBar, SWT.NONE).setText("Filter:");
        filterChoice = new Combo(filterBar, SWT.READ_ONLY);
        // Index 0 means no filtering; the plugins' filter names are appended after it.
        filterChoice.add("All files");
        filterText = new Text(filterBar, SWT.BORDER);
        filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        regularExpression = new Button(filterBar, SWT.CHECK);
        regularExpression.setText("Regular expression");

        table = new EntryTable(true, right);
        table.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.addColumn(new NameColumn());
        table.addColumn(new StateColumn());
        // Each plugin column is both shown in the table and registered as a matcher, so it
        // receives property values before its cells are read.
        for (Iterator it = fileColumns.iterator(); it.hasNext(); ) {
            FileTableColumn column = new FileTableColumn((ISvnFileTableColumn) it.next());
            table.addColumn(column);
            matchers.add(column);
        }
        for (Iterator it = fileFilters.iterator(); it.hasNext(); ) {
            FileFilterImpl filter = new FileFilterImpl((ISvnFileFilter) it.next());
            filterChoice.add(filter.getName());
            filters.add(filter);
            matchers.add(filter);
        }
        // The combo is selected only after all filter names are added, so the window starts
        // unfiltered.
        filterChoice.select(0);
        // build runs only after every column, built-in and plugin, has been added.
        table.build();
        table.setSortKeys(new SortKey[] {new SortKey(NameColumn.ID, false)});
        // The registry receives the file and directory selection, which the actions consult for
        // enablement.
        table.addSelectionListener(this::selectionChanged);
        // Each filter control reruns showFiles, so the table follows every keystroke and checkbox
        // toggle.
        filterChoice.addListener(SWT.Selection, e -> showFiles());
        filterText.addListener(SWT.Modify, e -> showFiles());
        regularExpression.addListener(SWT.Selection, e -> showFiles());
        // The tree gets 25 of 100 parts of the width and the file area gets 75.
        sash.setWeights(new int[] {25, 75});
        shell.setSize(1000, 650);

        // Exit and the change listener are set up before refresh, so the first scan happens with
        // every widget and listener in place.
        registry.register(new ExitAction(registry, shell));
        registry.addChangeListener(this::updateActionItems);
        refresh();
    }

    public Shell getShell() {
        return shell;
    }

    public ProjectContext getProject() {
        return project;
    }

    public LayoutRepository getLayoutSettings() {
        return project.getLayoutStore();
    }

    public ActionRegistry getActionRegistry() {
        return registry;
    }

    public Tree getNavigationTree() {
        return tree;
    }

    public EntryTable getFileTable() {
        return table;
    }

    public Combo getFilterChoice() {
        return filterChoice;
    }

    public Text getFilterText() {
        return filterText;
    }

    /**
     * Renders the menu bar from the MenuList, once the plugins adjusted it, and opens the window.
     */
    public void open() {
        // The bar is built here rather than in the constructor, so changes the plugins make to the
        // MenuList before open are included.
        Menu bar = new Menu(shell, SWT.BAR);
        for (Iterator it = menus.getItems().iterator(); it.hasNext(); ) {
            addMenu(bar, ((MenuEntry) it.next()).getMenu());
        }
        shell.setMenuBar(bar);
        // Gives the newly created items their text, enablement, tooltip and accelerator from the
        // registry.
        updateActionItems();
        shell.open();
    }

    private void addMenu(Menu parent, MenuModel model) {
        MenuItem cascade = new MenuItem(parent, SWT.CASCADE);
        cascade.setText(model.getName());
        final Menu menu = new Menu(cascade);
        cascade.setMenu(menu);
        model.accept(new MenuVisitor() {
            protected void visitSeparator() {
                new MenuItem(menu, SWT.SEPARATOR);
            }

            protected void visitAction(@NotNull final ActionKeys key) {
                AbstractTreeAction action = registry.find(key);
                // A key with no registered action still gets an item, shown disabled with the
                // key's name; only a found but invisible action is skipped.
                if (action != null && !action.isVisible()) {
                    return;
                }
                MenuItem item = new MenuItem(menu, SWT.PUSH);
                item.setData(key);
                item.addListener(SWT.Selection, e -> {
                    // The action is looked up again at click time, so whatever is registered under
                    // the key at that moment is the one that runs.
                    AbstractTreeAction current = registry.find(key);
                    if (current != null) {
                        registry.run(current);
                    }
                });
                actionItems.add(item);
            }

            protected void visitMenu(@NotNull MenuModel submenu) {
                addMenu(menu, submenu);
            }

            // Custom entries produce no menu item.
            protected void visitCustom(@NotNull String text) {
            }
        });
    }

    private void updateActionItems() {
        for (Iterator it = actionItems.iterator(); it.hasNext(); ) {
            MenuItem item = (MenuItem) it.next();
            // Skips items whose widget was disposed, since the list only ever grows.
            if (item.isDisposed()) {
                continue;
            }
            ActionKeys key = (ActionKeys) item.getData();
            AbstractTreeAction action = registry.find(key);
            // Without an action, the item shows the key's name and stays disabled; tooltip and
            // accelerator are left as they were.
            item.setText(action != null ? action.getText() : key.getName());
            item.setEnabled(action != null && registry.isEnabled(action));
            if (action != null) {
                item.setToolTipText(action.getTooltip());
                // An accelerator of 0 clears any key binding.
                item.setAccelerator(action.getAccelerator() != null ? action.getAccelerator().getAccelerator() : 0);
            }
        }
    }

    /** Scans the working copies again and shows their new states; the selected directories stay selected. */
    public void refresh() {
        // The selection is remembered by path, so it can be matched against the items that are
        // built after the rescan.
        Set selected = new LinkedHashSet();
        for (Iterator it = getSelectedDirectories().iterator(); it.hasNext(); ) {
            selected.add(((DirectoryNode) it.next()).getPath());
        }
        Set expanded = new LinkedHashSet();
        // Expanded paths must be collected before removeAll discards the items.
        expand(tree.getItems(), expanded, true);
        project.getSession().refresh();
        tree.removeAll();
        List selection = new ArrayList();
        for (Iterator it = project.getSession().getRoots().iterator(); it.hasNext(); ) {
            addTreeItem(null, (DirectoryNode) it.next(), selected, selection);
        }
        // When none of the remembered paths still exists, the first root is selected so the table
        // is not left empty.
        if (selection.isEmpty() && tree.getItemCount() > 0) {
            selection.add(tree.getItem(0));
        }
        // Restores expansion after the whole tree is built; addTreeItem has already expanded the
        // roots.
        expand(tree.getItems(), expanded, false);
        tree.setSelection((TreeItem[]) selection.toArray(new TreeItem[0]));
        // showFiles is called directly because a programmatic setSelection does not fire SWT
        // Selection events.
        showFiles();
    }

    /** Collects the paths of the expanded items, or expands the items of the given paths again. */
    private void expand(TreeItem[] items, Set paths, boolean collect) {
        for (TreeItem item : items) {
            EntryPath path = ((DirectoryNode) item.getData()).getPath();
            // When collecting, an item is recorded only if it is expanded and its path is new, and
            // only expanded items are descended into. When restoring, an item is expanded and
            // descended into only if its path was recorded. Example: root /wc expanded with child
            // src expanded records both paths, and both are expanded again.
            if (collect ? item.getExpanded() && paths.add(path) : paths.contains(path)) {
                item.setExpanded(true);
                expand(item.getItems(), paths, collect);
            }
        }
    }

    private void addTreeItem(TreeItem parent, DirectoryNode directory, Set selected, List selection) {
        // A root shows its full display path, while a child shows only its name.
        TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
        item.setText(parent == null ? directory.getPath().getDisplayString() : directory.getName());
        item.setData(directory);
        if (selected.contains(directory.getPath())) {
            selection.add(item);
        }
        for (Iterator it = directory.getDirectories().iterator(); it.hasNext(); ) {
            addTreeItem(item, (DirectoryNode) it.next(), selected, selection);
        }
        // Roots are expanded whether or not they were expanded before.
        if (parent == null) {
            item.setExpanded(true);
        }
    }

    private Set getSelectedDirectories() {
        // A LinkedHashSet keeps the tree's selection order and drops duplicate nodes.
        Set directories = new LinkedHashSet();
        for (TreeItem item : tree.getSelection()) {
            directories.add(item.getData());
        }
        return directories;
    }

    /**
     * Shows the files of the selected directories that pass the chosen filter.
     */
    private void showFiles() {
        DirectorySelection directories = new DirectorySelection(getSelectedDirectories());
        List files = new ArrayList();
        for (Iterator it = directories.getDirectories().iterator(); it.hasNext(); ) {
            DirectoryNode directory = (DirectoryNode) it.next();
            // Properties are read before the files are filtered, so filters and columns already
            // have their attributes.
            readProperties(directory);
            files.addAll(directory.getFiles());
        }
        int choice = filterChoice.getSelectionIndex();
        // Index 0 ("All files") and -1 (nothing selected) leave the files unfiltered; for example,
        // index 2 uses filters.get(1).
        if (choice > 0) {
            FileFilterWrapper filter = (FileFilterWrapper) filters.get(choice - 1);
            files = filter.apply(files, filterText.getText(), regularExpression.getSelection(), new FilterContext(directories.getSingleDirectory()));
        }
        table.setItems(files);
    }

    /**
     * Hands each file's SVN properties, once, to the plugins' columns and filters, which store what
     * they need on the file.
     */
    private void readProperties(DirectoryNode directory) {
        // With no matchers, properties are never read and the files are never marked as read.
        if (matchers.isEmpty()) {
            return;
        }
        Map properties = null;
        for (Iterator it = directory.getFiles().iterator(); it.hasNext(); ) {
            FileNode file = (FileNode) it.next();
            if (file.isPropertiesRead()) {
                continue;
            }
            // Properties are fetched at most once per call and only when some file is still
            // unread; a directory whose files are all marked costs no session call.
            if (properties == null) {
                properties = project.getSession().readProperties(directory);
            }
            Collection values = (Collection) properties.get(file);
            for (Iterator matcher = matchers.iterator(); matcher.hasNext(); ) {
                PropertyMatcher propertyMatcher = (PropertyMatcher) matcher.next();
                // A file absent from the property map gets NO_PROPERTIES from each matcher instead
                // of any values.
                if (values == null) {
                    propertyMatcher.matches(file, PropertyCondition.NO_PROPERTIES);
                    continue;
                }
                for (Iterator value = values.iterator(); value.hasNext(); ) {
                    propertyMatcher.matches(file, (PropertyValue) value.next());
                }
            }
            // The file is marked only after every matcher has seen it, so later showFiles calls
            // skip it.
            file.setPropertiesRead();
        }
    }

    private void selectionChanged() {
        registry.setSelection(new SelectionSet(table.getSelectedItems()), new DirectorySelection(getSelectedDirectories()));
    }

    static final class NameColumn extends StringColumn {
        static final String ID = "Name";

        NameColumn() {
            super(ID);
        }

        public String textOf(Object entry) {
            return ((FileNode) entry).getName();
        }
    }

    /**
     * The file's state in words, e.g. "Remote only".
     */
    static final class StateColumn extends StringColumn {
        StateColumn() {
            super("State");
        }

        public String textOf(Object entry) {
            FileStateKind state = ((FileNode) entry).getFileState();
            if (state == null) {
                return null;
            }
            // Turns the enum name into words, e.g. REMOTE_ONLY becomes "remote only" and then
            // "Remote only"; a null state leaves the cell text null.
            String name = state.name().replace('_', ' ').toLowerCase();
            return Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
    }

    /**
     * File › Exit: closes the window.
     */
    static final class ExitAction extends AbstractTreeAction {
        private final Shell shell;

        ExitAction(ActionRegistry registry, Shell shell) {
            super(registry, null);
            this.shell = shell;
        }

        /**
         * Exit is enabled whatever is selected.
         */
        protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
            return true;
        }

        /**
         * Closes the window whether the action runs on the file selection or on the directory
         * selection.
         */
        protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
            shell.close();
        }

        protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
            shell.close();
        }
    }
}
