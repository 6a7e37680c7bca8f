package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.CopySource;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

/**
 * Switch and the tag/branch layout dialog on a file:// repository with project/trunk, a branch b1
 * (a.txt changed, b.txt added) and a tag 1.0.
 */
class SwitchTest {
    /**
     * Holds the repository, both working copies, the settings and the status cache database, and
     * is removed after each test.
     */
    @TempDir
    File dir;
    /**
     * URL of the project folder. Every trunk, branch and tag URL in the tests is built from it.
     */
    String project;
    File wc;
    ISVNClient client = SVNClientImpl.newInstance();
    /**
     * Layout store under the settings folder, empty after setUp. One test adds a layout before
     * opening, and the others rely on the layout dialog to choose one.
     */
    LayoutRepository layouts;
    /**
     * Set only by open(), so tests that never open the window leave it null and tearDown skips it.
     */
    StatusCacheServer server;

    @BeforeEach
    void setUp() throws Exception {
        // createLocalRepository returns the new repository's URL, and "/project" is appended to
        // it.
        project = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false) + "/project";
        // makeParents is true, so the project folder and its three children are created together
        // in one commit.
        client.mkdir(Set.of(project + "/trunk", project + "/branches", project + "/tags"), true, null, m -> "layout", null);
        wc = new File(dir, "wc");
        client.checkout(project + "/trunk", wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
        Files.writeString(new File(wc, "a.txt").toPath(), "trunk");
        client.add(new File(wc, "a.txt").getPath(), Depth.empty, false, false, false);
        client.commit(Set.of(wc.getPath()), Depth.infinity, false, false, null, null, m -> "a", null);
        // Both copies are made inside the repository from trunk's HEAD, so each starts with a.txt
        // containing "trunk".
        copy(project + "/trunk", project + "/branches/b1");
        copy(project + "/trunk", project + "/tags/1.0");
        // A second working copy is used so the branch can change apart from trunk. Its modified
        // a.txt and added b.txt are the M and A entries the dry run later reports.
        File branch = new File(dir, "b1");
        client.checkout(project + "/branches/b1", branch.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
        Files.writeString(new File(branch, "a.txt").toPath(), "branch");
        Files.writeString(new File(branch, "b.txt").toPath(), "b");
        client.add(new File(branch, "b.txt").getPath(), Depth.empty, false, false, false);
        client.commit(Set.of(branch.getPath()), Depth.infinity, false, false, null, null, m -> "b1", null);
        layouts = new LayoutRepository(new AppDirectories(new File(dir, "settings"), dir, dir));
    }

    @AfterEach
    void tearDown() {
        Ui.closeAll();
        if (server != null) {
            server.close();
        }
        // Disposed last, after the window and server that used the repository have closed.
        client.dispose();
    }

    private void copy(String from, String to) throws Exception {
        client.copy(List.of(new CopySource(from, Revision.HEAD, Revision.HEAD)), to, false, false, false, null, m -> "copy", null);
    }

    private String url(File file) throws Exception {
        List<String> urls = new ArrayList<>();
        // Depth.empty makes info2 report only the given path, so the single URL collected is that
        // item's own.
        client.info2(file.getPath(), null, null, Depth.empty, null, info -> urls.add(info.getUrl()));
        return urls.get(0);
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(wc, name).toPath());
    }

    /**
     * Chooses Modify › Switch, confirms the layout dialog if it asks, enters the target and
     * confirms the dialog; after a switch waits until the window shows the working copy anew.
     * Returns the offered targets.
     */
    private List<String> switchTo(ProjectPanel panel, String target, boolean dryRun) {
        ActionRegistry registry = panel.getActionRegistry();
        AbstractTreeAction action = registry.find(ActionKeys.SWITCH);
        // The Switch action must be enabled for the panel's current selection before it is run.
        assertTrue(registry.isEnabled(action));
        registry.run(action);
        // The layout dialog appears only when no layout is stored for the URL. OK accepts its
        // proposed parent, so the Switch dialog can follow.
        if (Ui.shell("Tag/Branch Layout") != null) {
            Ui.click(Ui.shell("Tag/Branch Layout"), "OK");
        }
        Shell dialog = Ui.await("Switch");
        // The offered targets are read before setText overwrites the combo's text.
        Combo combo = Ui.find(dialog, Combo.class, any -> true);
        List<String> offered = Arrays.asList(combo.getItems());
        combo.setText(target);
        Ui.button(dialog, "Dry run: only show what would change").setSelection(dryRun);
        // A real switch replaces the session's root node, so waiting for a different instance
        // shows the window has reloaded. A dry run does not wait, and the caller waits for the
        // report instead.
        Object root = root(panel);
        Ui.click(dialog, "Switch");
        Ui.spin(() -> dryRun || root(panel) != root);
        return offered;
    }

    private static EntryNode root(ProjectPanel panel) {
        return (EntryNode) panel.getProject().getSession().getRoots().get(0);
    }

    @Test
    void switchesTheWorkingCopyToABranchAndBackAfterADryRun() throws Exception {
        // Storing the project as the layout parent means switchTo is never shown the layout dialog
        // in this test.
        layouts.add(new LayoutSet(SvnUrl.parse(project, false)));
        ProjectPanel panel = open();

        List<String> offered = switchTo(panel, project + "/branches/b1", true);
        // Targets are offered as trunk, branch and tag, in that order, under the stored parent.
        assertEquals(List.of(project + "/trunk", project + "/branches/b1", project + "/tags/1.0"), offered);
        Shell report = Ui.await("Switch (Dry Run)");
        assertTrue(Ui.label(report, "M  a.txt\nA  b.txt") != null);
        Ui.click(report, "OK");
        // The dry run left the working copy on trunk's content.
        assertEquals("trunk", read("a.txt"));

        switchTo(panel, project + "/branches/b1", false);
        assertEquals(project + "/branches/b1", url(wc));
        assertEquals(SvnUrl.parse(project + "/branches/b1", false), root(panel).getUrl());
        assertEquals("branch", read("a.txt"));

        // Switching back still offers the branch among the targets. b.txt disappears because it
        // exists only on the branch.
        assertTrue(switchTo(panel, project + "/trunk", false).contains(project + "/branches/b1"));
        assertEquals(SvnUrl.parse(project + "/trunk", false), root(panel).getUrl());
        assertEquals("trunk", read("a.txt"));
        assertFalse(new File(wc, "b.txt").exists());
    }

    @Test
    void switchesASingleFileToItsCounterpartInTheBranchOnceTheLayoutIsChosen() throws Exception {
        ProjectPanel panel = open();
        EntryTable files = panel.getFileTable();
        files.refreshItems(Collections.emptySet(), files.getItems());

        // For a single-file target, the offered counterparts include the same file under the tag.
        List<String> offered = switchTo(panel, project + "/branches/b1/a.txt", false);
        assertTrue(offered.contains(project + "/tags/1.0/a.txt"));
        assertEquals("branch", read("a.txt"));
        // Only a.txt now points into the branch, and the working copy root remains on trunk.
        assertEquals(project + "/branches/b1/a.txt", url(new File(wc, "a.txt")));
        assertEquals(project + "/trunk", url(wc));
    }

    private ProjectPanel open() throws Exception {
        AppDirectories directories = new AppDirectories(new File(dir, "settings"), dir, dir);
        // Port 0 lets the server pick a free port, and its cache database lives in the temp
        // folder.
        server = StatusCacheServer.start(0, new File(dir, "db"));
        return TalvaTra.open(Ui.display(), List.of(wc), new TalvaTraServicesImpl(directories, SettingsHolder.getInstance(), layouts,
            new CommitMessageSourceRegistry()), layouts, server.getStatusCache());
    }

    @Test
    void layoutDialogStoresTheChosenParentAndChangeParentOffersTheOthers() throws Exception {
        // The parent of the project URL is the repository root, which the Select Parent dialog
        // offers as a candidate.
        SvnUrl root = SvnUrl.parse(project, false).getParent();
        RepositoryLocation src = new RepositoryLocation(root, SvnUrl.parse(project + "/trunk/src", false));
        List<Object> results = new ArrayList<>();
        // Records either the chosen LayoutSet or "cancelled", so both outcomes can be asserted in
        // order.
        ResultCallback callback = new ResultCallback() {
            public void onResult(Object result) {
                results.add(result);
            }

            public void onCancel() {
                results.add("cancelled");
            }
        };
        LayoutResolver.resolve(layouts, src, false, null, callback);
        Shell dialog = Ui.await("Tag/Branch Layout");
        Table table = Ui.find(dialog, Table.class, any -> true);
        // Column 2 shows the proposed parent's name, and column 1 shows the location's path from
        // the root.
        assertEquals("project", table.getItem(0).getText(2));
        assertEquals("/project/trunk/src", table.getItem(0).getText(1));

        Ui.click(dialog, "Change Parent...");
        Shell select = Ui.await("Select Parent");
        Table parents = Ui.find(select, Table.class, any -> true);
        // Change Parent offers the repository root and trunk, not the project that is already
        // proposed.
        assertEquals(List.of(root.asString(), project + "/trunk"), List.of(parents.getItem(0).getText(1), parents.getItem(1).getText(1)));
        Ui.click(select, "Cancel");
        // Cancelling Select Parent leaves the proposal as it was.
        assertEquals("project", table.getItem(0).getText(2));

        Ui.click(dialog, "OK");
        assertEquals(List.of(new LayoutSet(SvnUrl.parse(project, false))), results);
        // A new LayoutRepository over the same settings folder is used, so the answers below come
        // from what OK saved to disk.
        TagBranchLayoutsImpl answers = new TagBranchLayoutsImpl(new LayoutRepository(new AppDirectories(new File(dir, "settings"), dir, dir)));
        assertTrue(answers.getTrunkTagBranchLayout(project + "/trunk").isTrunk(project + "/trunk/src"));
        assertEquals(project + "/tags/1.0", answers.getTrunkTagBranchLayout(project + "/trunk").getTagLocation("1.0"));
        assertEquals("b1", answers.getTrunkTagBranchLayout(project + "/trunk").getBranchName(project + "/branches/b1/src"));

        LayoutResolver.resolve(layouts, src, true, null, callback);
        dialog = Ui.await("Tag/Branch Layout");
        Ui.click(dialog, "Change Parent...");
        parents = Ui.find(Ui.await("Select Parent"), Table.class, any -> true);
        // Selecting row 0, the root, and firing Selection by hand enables choosing it before OK.
        parents.setSelection(0);
        parents.notifyListeners(SWT.Selection, new Event());
        Ui.click(Ui.shell("Select Parent"), "OK");
        assertEquals(root.asString(), Ui.find(dialog, Table.class, any -> true).getItem(0).getText(3));
        Ui.click(dialog, "Cancel");
        assertEquals("cancelled", results.get(1));
        // Cancelling the layout dialog reports onCancel and stores no layout for the root.
        assertNull(layouts.find(root, false));
    }
}
