/*
 * Tests the update action against a real Subversion repository created in a fresh temporary
 * directory for each test. It drives the action through its dialogs and through a workflow factory
 * that the test injects. setUp imports a.txt and sub/b.txt as r1, checks them out into a working
 * copy, builds a session over it, and wires the action with a context whose refresh callback
 * increments a counter. The tests wait on that counter to know that an update has finished. The
 * helpers add remote-only nodes to the tree by hand and read remote statuses, so that enablement
 * can be checked.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

class UpdateTest {
    @TempDir
    File dir;
    /**
     * The test uses this client itself, to build the fixtures and to read remote statuses.
     */
    private final ISVNClient client = SVNClientImpl.newInstance();
    private final ActionRegistry registry = new ActionRegistry();
    /**
     * Each refresh callback increments this counter, and the first test waits for it to reach 1
     * and then 2.
     */
    private final AtomicInteger refreshed = new AtomicInteger();
    /**
     * The action gets this same list object, so a factory that a test adds after the action is
     * built is expected to take part in later runs.
     */
    private final List factories = new ArrayList();
    private String url;
    private File wc;
    private WorkingCopySession session;
    private DirectoryNode root;
    private UpdateAction action;

    /** A working copy of r1: a.txt and sub/b.txt. */
    @BeforeEach
    void setUp() throws Exception {
        // The file URL of a new local repository under the temporary directory.
        url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
        wc = new File(dir, "wc");
        write(new File(dir, "import/a.txt"), "a");
        write(new File(dir, "import/sub/b.txt"), "b");
        // The importer's commit-message callback gives "r1", so this import creates revision 1.
        client.doImport(new File(dir, "import").getPath(), url, Depth.infinity, false, false, null, message -> "r1", null);
        client.checkout(url, wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);

        File config = new File(dir, "config");
        // The status cache's path filter accepts every path.
        session = new WorkingCopySession(List.of(wc), new ClientManager(config), new StatusCache(new File(dir, "db"), path -> true));
        session.refresh();
        // The session has one root because it was given one working copy.
        root = (DirectoryNode) session.getRoots().get(0);
        ApplicationContext context = new ApplicationContext(new SvnContext(config, CommandJobs.getQueue()),
            new ActionResult(new Shell(Ui.display())), refreshed::incrementAndGet);
        action = new UpdateAction(registry, session, null, factories, context);
    }

    @AfterEach
    void tearDown() {
        Ui.closeAll();
    }

    @Test
    void updatesThroughTheWorkflowsToHeadAndToATypedRevision() throws Exception {
        Set<String> seen = ConcurrentHashMap.newKeySet();
        // Each entry before the command is recorded as "path depth" and each revision after it as
        // "path rN", so one set checks both the request and the outcome.
        factories.add((IUpdateWorkflowFactory) services -> new IUpdateWorkflow() {
            public Set<UpdateEntry> preCommand(Set<UpdateEntry> entries, SvnClients clients) {
                entries.forEach(entry -> seen.add(entry.getPath().getRelativePath() + " " + entry.getDepth()));
                return entries;
            }

            public void postCommand(Map<Path, Long> pathRevisions, SvnClients clients) {
                pathRevisions.forEach((path, revision) -> seen.add(path.getRelativePath() + " r" + revision));
            }
        });
        // A remote-only file in a remote-only directory: the parent is confirmed and updated with depth EMPTY.
        FileNode remoteOnly = addRemoteOnlyFile();
        // A remote-only file that is selected on its own still enables the action.
        assertTrue(enabled(List.of(remoteOnly), Set.of()));
        registry.setSelection(new SelectionSet(List.of(remoteOnly, root.getChild("a.txt"))), DirectorySelection.EMPTY);
        registry.run(action);
        // Two dialogs titled Update are answered in turn before the update runs.
        Ui.click(Ui.await("Update"), "Update");
        Ui.click(Ui.await("Update"), "OK");
        Ui.spin(() -> refreshed.get() == 1);
        assertTrue(new File(wc, "new/c.txt").exists());
        // c.txt and a.txt are requested at INFINITY, and their parent new is added at EMPTY. All
        // three then report r2, the revision that the c.txt import made.
        assertEquals(Set.of("new/c.txt INFINITY", "new EMPTY", "a.txt INFINITY", "new/c.txt r2", "new r2", "a.txt r2"), seen);
        // The files update leaves the next update of their folder, the root, at its default depth.
        assertEquals(DepthMode.DEFAULT, action.createArgs(true, root.getPath()).getDepth());

        // Only the root folder is selected, and no files are.
        registry.setSelection(SelectionSet.EMPTY, new DirectorySelection(Set.of(root)));
        registry.run(action);
        Shell dialog = Ui.await("Update");
        // Clearing the HEAD choice and typing 1 into the dialog's first text field asks for
        // revision 1.
        Ui.button(dialog, "HEAD revision").setSelection(false);
        Ui.find(dialog, Text.class, any -> true).setText("1");
        Ui.click(dialog, "OK");
        Ui.spin(() -> refreshed.get() == 2);
        // The folder new exists only from r2 on, so updating to r1 removes it.
        assertFalse(new File(wc, "new").exists());
        CacheSession states = session.getStatusCache().openSession();
        // After the update, the cached status of the root is OBSOLETE. The cache session is
        // committed afterwards.
        assertEquals(NodeStatus.OBSOLETE, states.find(SvnPath.of(wc)).getStatus());
        states.commit(true);
        // The typed revision is remembered for the root only, so its child sub gets no revision.
        assertEquals(Long.valueOf(1), action.createArgs(true, root.getPath()).getRevision());
        assertNull(action.createArgs(true, root.getPath().getChild("sub")).getRevision());
    }

    @Test
    void enabledForUpdatableEntriesAndMissingDirectoriesWithRemoteChanges() throws Exception {
        // local.txt stays unversioned, and deleting b.txt and then sub leaves sub missing.
        write(new File(wc, "local.txt"), "local");
        new File(wc, "sub/b.txt").delete();
        new File(wc, "sub").delete();
        session.refresh();
        root = (DirectoryNode) session.getRoots().get(0);
        DirectoryNode sub = (DirectoryNode) root.getChild("sub");
        assertTrue(enabled(List.of(root.getChild("a.txt")), Set.of()));
        // Adding the unversioned local.txt to the selection disables the action.
        assertFalse(enabled(List.of(root.getChild("a.txt"), root.getChild("local.txt")), Set.of()));
        assertTrue(enabled(List.of(), Set.of(root)));
        // A missing folder with no remote change does not enable the action.
        assertFalse(enabled(List.of(), Set.of(sub)));

        // Setting a property remotely on sub against base revision 1 gives sub a remote change.
        // Its status is then read again.
        client.propertySetRemote(url + "/sub", 1, "p", "v".getBytes(), message -> "p", false, null, null);
        sub.setStatus(remoteStatuses().get(new File(wc, "sub").getPath()));
        assertTrue(enabled(List.of(), Set.of(sub)));
    }

    /** Imports new/c.txt and adds it with its directory to the window as the repository shows them. */
    private FileNode addRemoteOnlyFile() throws Exception {
        write(new File(dir, "c.txt"), "c");
        // Importing c.txt to new/c.txt creates the folder new in the repository and makes revision
        // 2.
        client.doImport(new File(dir, "c.txt").getPath(), url + "/new/c.txt", Depth.empty, false, false, null, message -> "c", null);
        Map<String, Status> remote = remoteStatuses();
        // The session is not refreshed, so the nodes get their remote statuses by hand.
        DirectoryNode directory = new DirectoryNode(root, root.getPath().getChild("new"));
        directory.setStatus(remote.get(new File(wc, "new").getPath()));
        root.addChild(directory);
        FileNode file = new FileNode(directory, directory.getPath().getChild("c.txt"));
        file.setStatus(remote.get(new File(wc, "new/c.txt").getPath()));
        directory.addChild(file);
        return file;
    }

    private Map<String, Status> remoteStatuses() throws Exception {
        Map<String, Status> statuses = new HashMap<>();
        // With the server check on, the statuses include remote changes, keyed by working-copy
        // path.
        client.status(wc.getPath(), Depth.infinity, true, true, false, false, null, statuses::put);
        return statuses;
    }

    private boolean enabled(List files, Set directories) {
        return action.isEnabledFor(new SelectionSet(files), new DirectorySelection(directories));
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are created first, so nested paths such as import/sub/b.txt can be
        // written.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
