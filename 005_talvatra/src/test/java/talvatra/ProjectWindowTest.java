/*
 * Opens the project window over a working copy of a local repository whose files are in five
 * states: modified, added, unchanged with a test:color property, unchanged, and unversioned, plus
 * a committed subfolder. Before the window opens, a test column, a test filter and an action
 * provider are registered on the services, as plugins register them, and a StatusCacheServer
 * supplies the window's status cache. The tests share this single window and inspect it through
 * its table, filter widgets, menus, project tree and the cache dump. Tests that change the
 * selection or the filter restore them, so the row expectations of the other tests still hold.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.action.ActionRegisterService;
import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.SvnFile;
import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuStructure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

/**
 * The project window over a working copy of a file:// repository, with a plugin's column, filter
 * and action registered as TalvaTra registers them.
 */
class ProjectWindowTest {
    @TempDir
    static File dir;
    static File wc;
    static StatusCacheServer server;
    static ProjectPanel panel;
    /**
     * Filled by the Touch action with the names it receives, files first and then directories;
     * raw, like the other collections in this test.
     */
    static final List performed = new ArrayList();

    @BeforeAll
    static void openWindow() throws Exception {
        String url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
        SVNClientImpl client = SVNClientImpl.newInstance();
        wc = new File(dir, "wc");
        client.checkout(url, wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
        // Writing sub/d.txt also creates sub, since write makes the missing parent folders.
        for (String name : new String[] {"a.txt", "b.txt", "c.txt", "sub/d.txt"}) {
            write(name, name);
        }
        // The three files are added at empty depth, but sub at infinite depth, so that d.txt goes
        // with it.
        client.add(new File(wc, "a.txt").getPath(), Depth.empty, false, false, false);
        client.add(new File(wc, "b.txt").getPath(), Depth.empty, false, false, false);
        client.add(new File(wc, "c.txt").getPath(), Depth.empty, false, false, false);
        client.add(new File(wc, "sub").getPath(), Depth.infinity, false, false, false);
        // The only file with test:color, read by both ColorColumn and ColorFilter.
        client.propertySetLocal(Collections.singleton(new File(wc, "b.txt").getPath()), "test:color", "red".getBytes(), Depth.empty, null, false);
        // Commits everything at once with the message "init", giving revision 1.
        client.commit(Collections.singleton(wc.getPath()), Depth.infinity, false, false, null, null, m -> "init", null);
        // After the commit a.txt is modified, added.txt is only scheduled for addition and new.txt
        // stays unversioned.
        write("a.txt", "changed");
        write("added.txt", "new");
        write("new.txt", "new");
        client.add(new File(wc, "added.txt").getPath(), Depth.empty, false, false, false);
        client.dispose();

        AppDirectories directories = new AppDirectories(new File(dir, "settings"), new File(dir, "defaults"), dir);
        LayoutRepository layouts = new LayoutRepository(directories);
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(directories, SettingsHolder.getInstance(), layouts, new CommitMessageSourceRegistry());
        // Registered before the window opens.
        services.addFileTableColumn(new ColorColumn());
        services.addFileFilter(new ColorFilter());
        services.addProjectActionProvider(new TouchProvider());
        // Started on port 0, with its data in dir/db.
        server = StatusCacheServer.start(0, new File(dir, "db"));
        panel = TalvaTra.open(Ui.display(), Collections.singletonList(wc), services, layouts, server.getStatusCache());
    }

    private static void write(String name, String text) throws Exception {
        File file = new File(wc, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    @AfterAll
    static void close() {
        // The window closes before the server it reads its status cache from.
        Ui.closeAll();
        server.close();
    }

    /** Name, State and the color column's text of each row. */
    private static Map rows() {
        Table table = (Table) panel.getFileTable().getControl();
        Map rows = new HashMap();
        for (TableItem item : table.getItems()) {
            // E.g. b.txt maps to "Unchanged|red" and a.txt to "Modified|", because a missing color
            // shows as empty text.
            rows.put(item.getText(0), item.getText(1) + "|" + item.getText(2));
        }
        return rows;
    }

    private static void selectFile(String name) {
        Table table = (Table) panel.getFileTable().getControl();
        // A name that matches no row, such as "none", leaves the selection empty.
        table.deselectAll();
        for (int i = 0; i < table.getItemCount(); i++) {
            if (table.getItem(i).getText(0).equals(name)) {
                table.setSelection(i);
            }
        }
        // SWT's setSelection fires no event, so Selection is sent by hand for the window to react.
        table.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void listsTheFilesOfTheSelectedDirectoryWithTheirStatesAndPluginColumn() {
        // The subfolder sub is not among the table's rows.
        Map expected = new HashMap();
        expected.put("a.txt", "Modified|");
        expected.put("added.txt", "Added|");
        expected.put("b.txt", "Unchanged|red");
        expected.put("c.txt", "Unchanged|");
        expected.put("new.txt", "Unversioned|");
        assertEquals(expected, rows());

        Tree tree = panel.getNavigationTree();
        // The first child of the root is sub, which holds only d.txt.
        tree.setSelection(tree.getItem(0).getItem(0));
        tree.notifyListeners(SWT.Selection, new Event());
        assertEquals(Collections.singletonMap("d.txt", "Unchanged|"), rows());
        // Selects the root again, so the other tests see its five files.
        tree.setSelection(tree.getItem(0));
        tree.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void aPluginFilterNarrowsTheTable() {
        // Index 1 picks the Color filter registered above.
        panel.getFilterChoice().select(1);
        // ColorFilter matches only the exact text, so only b.txt stays.
        panel.getFilterText().setText("red");
        assertEquals(Collections.singleton("b.txt"), rows().keySet());
        panel.getFilterChoice().select(0);
        panel.getFilterChoice().notifyListeners(SWT.Selection, new Event());
        // Back to all five rows once choice 0 is applied through a fired Selection.
        assertEquals(5, rows().size());
    }

    @Test
    void menuItemsRunTheirActionsOnTheSelection() {
        MenuItem touch = Ui.menuItem(panel.getShell(), "Modify", "Touch");
        // With no file selected, Touch is disabled, because it needs at least one file.
        selectFile("none");
        assertFalse(touch.getEnabled());
        selectFile("a.txt");
        assertTrue(touch.getEnabled());
        // The accelerator passed to addAction in extendMenuBar.
        assertEquals(SWT.MOD1 | 'T', touch.getAccelerator());
        touch.notifyListeners(SWT.Selection, new Event());
        // The selected file first, then the navigation tree's directory, the working copy folder
        // wc.
        assertEquals(List.of("a.txt", "wc"), performed);

        // An item stays disabled until an action with its key is registered.
        MenuItem later = Ui.menuItem(panel.getShell(), "Modify", "Later");
        assertFalse(later.getEnabled());
        panel.getActionRegistry().register(new LaterAction());
        assertTrue(later.getEnabled());
        // Exit in the File menu is enabled as well.
        assertTrue(Ui.menuItem(panel.getShell(), "File", "Exit").getEnabled());
        MenuItem[] bar = panel.getShell().getMenuBar().getItems();
        // Tools is last because it was created at the bar's item count.
        assertEquals("Tools", bar[bar.length - 1].getText());
    }

    @Test
    void treeSearchFindsNodesOfTheProjectTree() {
        TreeRoot tree = panel.getProject().getSession().getTree();
        // Searches the whole project tree by name, so d.txt inside sub is found too.
        List found = TreeSearch.findByName(tree, "d.txt");
        assertEquals(1, found.size());
        assertEquals("sub/d.txt", ((FileNode) found.get(0)).getPath().relativePath());
        assertEquals(1, TreeSearch.findByName(tree, "sub").size());
        assertTrue(TreeSearch.findByName(tree, "missing.txt").isEmpty());
    }

    @Test
    void theStatusCacheHoldsTheScannedStates() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Dumps the states below the working copy path followed by a separator.
        server.getStatusCache().dump(wc.getPath() + File.separator, out);
        String dump = out.toString();
        // A dump line gives kind, change, conflict and r with the revision, as in "FILE MODIFIED
        // NONE r1".
        assertTrue(dump.contains("FILE MODIFIED NONE r1") && dump.contains("a.txt"), dump);
        // (?s) lets .* span line breaks, so the path may come later in the dump.
        assertTrue(dump.matches("(?s).*FILE ADDED .*added\\.txt.*"), dump);
        assertTrue(dump.matches("(?s).*FILE UNVERSIONED .*new\\.txt.*"), dump);
        assertTrue(dump.matches("(?s).*DIRECTORY NONE NONE r1 .*sub.*"), dump);
    }

    /** Enabled on any selection; its class name gives it the key "Later". */
    static final class LaterAction extends AbstractTreeAction {
        LaterAction() {
            // Both constructor arguments are null.
            super(null, null);
        }

        /**
         * Enabled for any selection, so registering it is enough to enable Later.
         */
        protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
            return true;
        }

        protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        }

        protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        }
    }

    static final class ColorColumn implements ISvnFileTableColumn, ITableColumn<Object> {
        /**
         * Stores every property under its own name and returns true.
         */
        public boolean handleProperty(SvnFileExtendedAttributesBuilder attributes, SvnProperty property) {
            attributes.setAttribute(property.getName(), property.getString());
            return true;
        }

        public Object getValue(SvnFileExtendedAttributes attributes) {
            // Null for every file without test:color.
            return attributes.getAttribute("test:color");
        }

        public ITableColumn<Object> getTableColumn() {
            return this;
        }

        public boolean isShowInitially() {
            return true;
        }

        public String getColumnName() {
            return "Color";
        }

        public String getText(Object value) {
            // Null becomes "", so files without a color show an empty cell.
            return value != null ? value.toString() : "";
        }

        public Image getImage(Object value) {
            return null;
        }

        /**
         * Compares the shown texts, so null values sort as "".
         */
        public int compare(Object value1, Object value2) {
            return getText(value1).compareTo(getText(value2));
        }

        public boolean isRightAligned() {
            return false;
        }
    }

    static final class ColorFilter implements ISvnFileFilter {
        public boolean handleProperty(SvnFileExtendedAttributesBuilder attributes, SvnProperty property) {
            // The "filter:" prefix keeps these attributes apart from the column's, which use the
            // plain property names.
            attributes.setAttribute("filter:" + property.getName(), property.getString());
            return true;
        }

        public String getFilterName() {
            return "Color";
        }

        public boolean doesMatch(SvnFileExtendedAttributes attributes, String text, boolean regularExpression) {
            // Exact equality, regardless of regularExpression; a file without the attribute never
            // matches, since equals(null) is false.
            return text.equals(attributes.getAttribute("filter:test:color"));
        }
    }

    /**
     * Adds Modify › Touch, which records the names of the selected files and directories, and
     * Modify › Later, whose action comes later, and a Tools menu at the end.
     */
    static final class TouchProvider implements IActionProvider {
        public void registerActions(ActionRegisterService registerService) {
            // The key "test.touch" links this action to the Touch item added in extendMenuBar.
            registerService.registerAction("test.touch", new ISvnFileDirectoryAction() {
                public boolean isEnabled(List<SvnFile> files, List<SvnDirectory> directories) {
                    // Directories alone do not enable it.
                    return !files.isEmpty();
                }

                public void perform(List<SvnFile> files, List<SvnDirectory> directories, com.miratra.openapi.deprecated.talvatra.action.ActionServices services) {
                    for (Iterator it = files.iterator(); it.hasNext(); ) {
                        performed.add(((SvnFile) it.next()).getPath().getFile().getName());
                    }
                    for (Iterator it = directories.iterator(); it.hasNext(); ) {
                        performed.add(((SvnDirectory) it.next()).getPath().getFile().getName());
                    }
                }
            });
        }

        public void extendMenuBar(MenuContainer menuBar) {
            // The bar's third item, the menu the tests open as "Modify".
            MenuStructure modify = (MenuStructure) menuBar.getItems().get(2);
            modify.addAction(modify.getItemCount(), "test.touch", SWT.MOD1 | 'T', "Touch", "Touches the selection", true, true);
            // Later's key has no action yet, so the item starts disabled.
            modify.addAction(modify.getItemCount(), "Later", 0, "Later", "", true, true);
            menuBar.createMenu(menuBar.getItemCount(), "Tools");
        }
    }
}
