/*
 * Builds a local repository holding two projects, each with trunk, branches and tags, and checks
 * out both trunks as working copies. It gives p1 new files with different merge info and a log
 * template. It then loads three plugin JARs from sibling modules through talvatra.pluginLocations
 * and opens a single project window that all the tests share. The tests drive SWT widgets
 * directly: they read and filter the merge-info column, commit a subfolder through the
 * commit-message dialog, and tag both roots at once. Because the window is shared, a test that
 * changes the filter choice sets it back before it ends.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

/**
 * The three plugin JARs of this repository, loaded by the PluginLoader into the project window over
 * working copies of the trunks of two projects.
 */
class PluginsInWindowTest {
    @TempDir
    static File dir;
    static String url;
    static ProjectPanel panel;

    @BeforeAll
    static void openWindow() throws Exception {
        url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
        SVNClientImpl client = SVNClientImpl.newInstance();
        // Eight URLs: each project folder itself, because of the "" suffix, plus its trunk,
        // branches and tags.
        List paths = new ArrayList();
        for (String project : new String[] {"p1", "p2"}) {
            for (String folder : new String[] {"", "/trunk", "/branches", "/tags"}) {
                paths.add(url + "/" + project + folder);
            }
        }
        // All eight folders are created with the message "layout".
        client.mkdir(new java.util.HashSet(paths), false, null, m -> "layout", null);
        List roots = new ArrayList();
        for (String project : new String[] {"p1", "p2"}) {
            File wc = new File(dir, project);
            // Only trunk is checked out, so the window's two roots are the trunks.
            client.checkout(url + "/" + project + "/trunk", wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
            roots.add(wc);
        }
        File p1 = (File) roots.get(0);
        for (String name : new String[] {"inherit.txt", "empty.txt", "plain.txt"}) {
            Files.writeString(new File(p1, name).toPath(), name);
        }
        new File(p1, "dir").mkdir();
        Files.writeString(new File(p1, "dir/in.txt").toPath(), "in");
        // The files and dir are only scheduled for addition; none of them is committed here.
        client.add(p1.getPath(), Depth.infinity, true, false, false);
        // inherit.txt gets a revision range, empty.txt an empty value and plain.txt none, which
        // gives the column's Inheritable, Empty and blank cells.
        client.propertySetLocal(Set.of(new File(p1, "inherit.txt").getPath()), "svn:mergeinfo", "/p1/branches/b:2-3".getBytes(), Depth.empty, null, false);
        client.propertySetLocal(Set.of(new File(p1, "empty.txt").getPath()), "svn:mergeinfo", "".getBytes(), Depth.empty, null, false);
        // The template on the root is what the commit dialog must start with, even when a
        // subfolder is committed.
        client.propertySetLocal(Set.of(p1.getPath()), "tsvn:logtemplate", "Issue: ".getBytes(), Depth.empty, null, false);
        client.dispose();

        // The plugin modules are packaged before this one, into target folders named like this module's.
        String target = new File(PluginsInWindowTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getName();
        // The three paths are relative to the current directory.
        System.setProperty("talvatra.pluginLocations", String.join(File.pathSeparator, "../002_committemplate/" + target + "/committemplate-1.0.0.jar",
            "../003_mergeinfocolumn/" + target + "/mergeinfocolumn-1.0.0.jar", "../004_tagmultiple/" + target + "/tagmultiple-1.0.0.jar"));
        AppDirectories directories = new AppDirectories(new File(dir, "settings"), new File(dir, "defaults"), dir);
        LayoutRepository layouts = new LayoutRepository(directories);
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(directories, SettingsHolder.getInstance(), layouts, new CommitMessageSourceRegistry());
        new PluginLoader(new AppContext()).load(services, directories);
        // Cleared once loading is done, so later loaders in the same JVM use their defaults.
        System.clearProperty("talvatra.pluginLocations");
        // Registers layout sets for both project URLs before the window opens.
        layouts.add(new LayoutSet(SvnUrl.parse(url + "/p1", false)));
        layouts.add(new LayoutSet(SvnUrl.parse(url + "/p2", false)));
        // The status cache is kept in dir/db, and the predicate accepts every path.
        panel = TalvaTra.open(Ui.display(), roots, services, layouts, new StatusCache(new File(dir, "db"), path -> true));
    }

    /** Lets the window's background refreshes end before the window and its folder go. */
    @AfterAll
    static void close() {
        // A fixed two-second deadline, not a check on any refresh.
        long end = System.currentTimeMillis() + 2000;
        Ui.spin(() -> System.currentTimeMillis() > end);
        Ui.closeAll();
    }

    private static void choose(String text) {
        // The item must be enabled, and its text serves as the failure message; firing Selection
        // runs it as a click would.
        MenuItem item = Ui.menuItem(panel.getShell(), "Modify", text);
        assertTrue(item.getEnabled(), text);
        item.notifyListeners(SWT.Selection, new Event());
    }

    private static SVNRepository repository() throws Exception {
        return SVNRepositoryFactory.create(org.tmatesoft.svn.core.SVNURL.parseURIEncoded(url));
    }

    @Test
    void theMergeInfoColumnShowsTheTypeAndTheFilterMatchesIt() {
        Table table = (Table) panel.getFileTable().getControl();
        // A TreeMap sorts the rows by name, so the toString comparison does not depend on table
        // order.
        TreeMap cells = new TreeMap();
        for (TableItem item : table.getItems()) {
            // Column 0 is the name, column 2 the merge-info column.
            cells.put(item.getText(0), item.getText(2));
        }
        assertEquals("{empty.txt=Empty, inherit.txt=Inheritable, plain.txt=}", cells.toString());

        panel.getFilterChoice().select(panel.getFilterChoice().indexOf("Merge Info"));
        // Only inherit.txt matches "inheritable".
        panel.getFilterText().setText("inheritable");
        assertEquals(1, table.getItemCount());
        assertEquals("inherit.txt", table.getItem(0).getText(0));
        // Empty text with this filter leaves only plain.txt, the one file without merge info.
        panel.getFilterText().setText("");
        assertEquals(1, table.getItemCount());
        assertEquals("plain.txt", table.getItem(0).getText(0));
        // Choice 0 and a fired Selection bring back the full table for the other tests.
        panel.getFilterChoice().select(0);
        panel.getFilterChoice().notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void theCommitMessageOfASubfolderStartsWithTheRootsTemplate() throws Exception {
        Tree tree = panel.getNavigationTree();
        // The first child of the first root is p1's dir, so the commit starts from a subfolder.
        tree.setSelection(tree.getItem(0).getItem(0));
        tree.notifyListeners(SWT.Selection, new Event());
        // The latest revision before the commit; the wait below ends once a newer one exists.
        long before = repository().getLatestRevision();
        choose("Commit");
        Shell dialog = Ui.await("Commit Message");
        Text message = Ui.find(dialog, Text.class, any -> true);
        assertEquals("Issue: ", message.getText());
        message.setText("Issue: 42");
        Ui.click(dialog, "Commit");
        Ui.spin(() -> {
            try {
                return repository().getLatestRevision() > before;
            }
            catch (Exception e) {
                return false;
            }
        });
        Table table = (Table) panel.getFileTable().getControl();
        // Waits until the table shows a single row in state Unchanged after the commit.
        Ui.spin(() -> table.getItemCount() == 1 && table.getItem(0).getText(1).equals("Unchanged"));
        // The log of exactly the new revision, with its changed paths.
        SVNLogEntry entry = (SVNLogEntry) repository().log(new String[] {""}, null, before + 1, before + 1, true, false).iterator().next();
        assertEquals("Issue: 42", entry.getMessage());
        // Only dir and its file were committed, while the root's own new files stayed out.
        assertEquals(Set.of("/p1/trunk/dir", "/p1/trunk/dir/in.txt"), entry.getChangedPaths().keySet());
    }

    @Test
    void tagsBothSelectedRootsInOneGo() throws Exception {
        Tree tree = panel.getNavigationTree();
        // Both trunks are selected, so one tag command covers both projects.
        tree.setSelection(new org.eclipse.swt.widgets.TreeItem[] {tree.getItem(0), tree.getItem(1)});
        tree.notifyListeners(SWT.Selection, new Event());
        choose("Tag Project Roots...");
        Shell dialog = Ui.await("Tag Project Roots");
        // Creating a tag without a name opens a child message instead of closing the dialog.
        Ui.click(dialog, "Create Tag");
        Shell refused = dialog.getShells()[0];
        assertTrue(Ui.label(refused, "Please enter the name of the tag.") != null && !dialog.isDisposed());
        Ui.click(refused, "OK");
        Ui.find(dialog, Text.class, any -> true).setText("1.0");
        Ui.click(dialog, "Create Tag");
        SVNRepository repository = repository();
        // Waits until tags/1.0 exists as a directory in both projects.
        Ui.spin(() -> {
            try {
                return repository.checkPath("p2/tags/1.0", -1) == SVNNodeKind.DIR && repository.checkPath("p1/tags/1.0", -1) == SVNNodeKind.DIR;
            }
            catch (Exception e) {
                return false;
            }
        });
    }
}
