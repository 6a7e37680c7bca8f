/*
 * Drives a full commit through the UI against a local file repository and checks what reaches the
 * repository, the window and each workflow phase. setUp commits a.txt, b.txt and a
 * bugtraq:logregex property as revision 1, then leaves a.txt modified, c.txt added and b.txt
 * deleted. The main test registers two recording workflow wrappers and a message source, clicks
 * through the Commit Message dialog and compares the recorded call order with the expected one.
 * Another test cancels and checks that no revision was made, and a last one calls the issue-id
 * parser directly.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.FilterCommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSource;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.deprecated.util.Consumer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

/** Modify › Commit on a working copy with a modified, an added and a deleted file and bugtraq properties. */
class CommitTest {
    @TempDir
    File dir;
    File wc;
    SVNURL url;
    TalvaTraServicesImpl services;
    LayoutRepository layouts;
    ProjectPanel panel;
    /**
     * Filled by the recording wrappers and the message source's cleanup, in the order the commit
     * calls them.
     */
    final List calls = new ArrayList();

    @BeforeEach
    void setUp() throws Exception {
        // The new repository lives under the temporary directory; the same URL later serves the
        // log and latest-revision checks.
        url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
        SVNClientImpl client = SVNClientImpl.newInstance();
        wc = new File(dir, "wc");
        client.checkout(url.toString(), wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
        write("a.txt", "a");
        write("b.txt", "b");
        client.add(wc.getPath(), Depth.infinity, true, false, false);
        // Two-line logregex: the first line finds the issue part, the second takes the numbers
        // from it, so in "Fix issues #12 and #34 in wc, not #5" only 12 and 34 qualify, since #5
        // follows no "issues".
        client.propertySetLocal(Set.of(wc.getPath()), "bugtraq:logregex",
            "[Ii]ssues?:?(\\s*(,|and)?\\s*#\\d+)+\n(\\d+)".getBytes(), Depth.empty, null, false);
        // This commit makes revision 1, which the cancel test expects to stay the latest.
        client.commit(Set.of(wc.getPath()), Depth.infinity, false, false, null, null, message -> "init", null);
        write("a.txt", "changed");
        write("c.txt", "c");
        client.add(wc.getPath(), Depth.infinity, true, false, false);
        // Scheduling b.txt for deletion completes the three change types that the log check
        // expects as M, D and A.
        client.remove(Set.of(new File(wc, "b.txt").getPath()), false, false, null, null, null);
        client.dispose();

        AppDirectories directories = new AppDirectories(new File(dir, "settings"), new File(dir, "defaults"), dir);
        layouts = new LayoutRepository(directories);
        services = new TalvaTraServicesImpl(directories, SettingsHolder.getInstance(), layouts, new CommitMessageSourceRegistry());
    }

    @AfterEach
    void tearDown() {
        Ui.closeAll();
    }

    private void write(String name, String text) throws Exception {
        Files.writeString(new File(wc, name).toPath(), text);
    }

    /** Opens the window, chooses Modify › Commit on the working copy and returns the dialog. */
    private Shell openCommitDialog() throws Exception {
        // The status cache gets its own database directory and a predicate that accepts every
        // path.
        panel = TalvaTra.open(Ui.display(), List.of(wc), services, layouts, new StatusCache(new File(dir, "db"), path -> true));
        panel.getFileTable().getControl().notifyListeners(SWT.Selection, new Event());
        Ui.menuItem(panel.getShell(), "Modify", "Commit").notifyListeners(SWT.Selection, new Event());
        // Blocks until a shell titled Commit Message appears.
        return Ui.await("Commit Message");
    }

    /** Wraps the workflow: records what each phase sees under the name, then lets the wrapped one go on. */
    private ICommitWorkflow recording(ICommitWorkflow base, String name) {
        return new FilterCommitWorkflow(base) {
            public Set<CommitPacket> prepareForPacketPhases(Set<CommitPacket> packets) {
                Map items = new TreeMap();
                // Only the first packet's items are recorded, by relative path and type, in a
                // TreeMap so the text is sorted and comparable.
                packets.iterator().next().getItems().forEach(item -> items.put(item.getPath().getRelativePath(), item.getType()));
                calls.add(name + " before " + items);
                return super.prepareForPacketPhases(packets);
            }

            public ICommitPreCommandPhase getPreCommandPhase() {
                return (packets, clients) -> {
                    CommitPacket packet = packets.get(0);
                    // Issue ids are parsed from the packet's message with its bugtraq properties,
                    // recording what the pre-command phase sees.
                    calls.add(name + " pre " + packet.getBugtraqProperties().parseIssueIds(packet.getMessage()));
                    return super.getPreCommandPhase().process(packets, clients);
                };
            }

            public ICommitPostCommandPhase getPostCommandPhase() {
                return (notified, clients) -> {
                    Map paths = new TreeMap();
                    notified.forEach((path, information) -> paths.put(path.getRelativePath(), information.getAction()));
                    calls.add(name + " after " + paths);
                    super.getPostCommandPhase().process(notified, clients);
                };
            }
        };
    }

    @Test
    void commitsTheSourcesMessageThroughTheWrappingWorkflows() throws Exception {
        // Factories are added first then second, yet the expected calls show second's wrapper
        // running before first's in every phase, so the later factory wraps outermost.
        services.addCommitWorkflowFactory((base, s) -> recording(base, "first"));
        services.addCommitWorkflowFactory((base, s) -> recording(base, "second"));
        services.addCommitMessageSourceFactory(s -> new ICommitMessageSource() {
            public String getMenuItemName() {
                return "From Source";
            }

            public void getCommitMessage(Consumer<String> consumer) {
                // Puts the commit root's folder name in the message, which is wc here.
                consumer.consumer("Fix issues #12 and #34 in " + s.getCommitRootPath().getFile().getName() + ", not #5");
            }

            public void cleanup() {
                calls.add("cleanup");
            }
        });
        Shell dialog = openCommitDialog();
        Ui.click(dialog, "From Source");
        Ui.click(dialog, "Commit");
        // The window shows the committed states once the commit is done.
        Table table = (Table) panel.getFileTable().getControl();
        // Spins until the table lists just a.txt and c.txt as Unchanged; the deleted b.txt no
        // longer appears.
        Ui.spin(() -> Stream.of(table.getItems()).map(item -> item.getText(0) + " " + item.getText(1)).sorted().toList()
            .equals(List.of("a.txt Unchanged", "c.txt Unchanged")));

        // Reads revision 2 alone, with its changed paths, to see what the commit stored.
        SVNLogEntry entry = (SVNLogEntry) SVNRepositoryFactory.create(url).log(new String[] {""}, null, 2, 2, true, false).iterator().next();
        assertEquals("Fix issues #12 and #34 in wc, not #5", entry.getMessage());
        Map changed = new TreeMap();
        entry.getChangedPaths().forEach((path, change) -> changed.put(path, change.getType()));
        assertEquals("{/a.txt=M, /b.txt=D, /c.txt=A}", changed.toString());
        String items = "{a.txt=modified-content, b.txt=removed, c.txt=added}";
        String committed = "{a.txt=sending modified, b.txt=sending deleted, c.txt=sending added}";
        // Expected order: both before-phases, then the message source's cleanup, then both
        // pre-command phases with ids 12 and 34, then both post-command phases.
        assertEquals(List.of("second before " + items, "first before " + items, "cleanup", "second pre [12, 34]",
            "first pre [12, 34]", "second after " + committed, "first after " + committed), calls);
    }

    @Test
    void cancelCommitsNothing() throws Exception {
        Ui.click(openCommitDialog(), "Cancel");
        // Spins the event loop for half a second so a commit started in the background would have
        // time to land before the revision is checked.
        long end = System.currentTimeMillis() + 500;
        Ui.spin(() -> System.currentTimeMillis() > end);
        assertEquals(1, SVNRepositoryFactory.create(url).getLatestRevision());
    }

    @Test
    void bugtraqIdsComeFromTheOnlyLogRegexWhenThereIsNoLogPart() {
        // A one-line logregex is used directly and its group yields 7 and 8; with no bugtraq
        // properties the result is null, not an empty list.
        assertEquals(List.of("7", "8"), new CommitBugtraqPropertiesImpl(Map.of("bugtraq:logregex", "#(\\d+)")).parseIssueIds("#7 and #8"));
        assertNull(new CommitBugtraqPropertiesImpl(Map.of()).parseIssueIds("#7"));
    }
}
