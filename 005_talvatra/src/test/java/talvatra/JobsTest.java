/*
 * Checks the job services against a real SWT display: where a job's work and its result run, a
 * command that commits to a local file repository and reports its failure, and progress windows
 * for titled jobs. Each test builds its context around a fresh parent shell and the shared command
 * queue, then spins the event loop until the expected threads, windows or repository state appear.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

class JobsTest {
    @TempDir
    File dir;
    /**
     * A new parent shell per test instance; results and error dialogs are expected to be hosted by
     * it.
     */
    private final Shell window = new Shell(Ui.display());
    private final List<Thread> threads = new CopyOnWriteArrayList<>();

    private ApplicationContext context() {
        return new ApplicationContext(new SvnContext(new File(dir, "config"), CommandJobs.getQueue()), new ActionResult(window), null);
    }

    @AfterEach
    void tearDown() {
        Ui.closeAll();
    }

    @Test
    void scheduleJobRunsTheSuccessRunnableOnTheUiThread() {
        AtomicReference<DialogDisplayer> displayer = new AtomicReference<>();
        // The job function records a background thread; the consumer it returns records the
        // display thread and receives the displayer whose host must be this test's shell.
        new ActionServicesImpl(context()).scheduleJob(viewer -> {
            threads.add(Thread.currentThread());
            return result -> {
                threads.add(Thread.currentThread());
                displayer.set(result);
            };
        });
        Ui.spin(() -> threads.size() == 2);
        assertNotSame(Ui.display().getThread(), threads.get(0));
        assertSame(Ui.display().getThread(), threads.get(1));
        assertSame(window, SvnDialogDisplayer.getHost(displayer.get()).getShell());
    }

    @Test
    void scheduleCommandChangesTheRepositoryAndShowsItsFailure() throws Exception {
        String url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
        ISvnCommand tag = (clients, viewer) -> {
            ISVNClient client = clients.createClient();
            // mkdir commits tags/v1 with parents created and log message Tag v1; run a second
            // time, the existing path makes it fail.
            client.mkdir(Set.of(url + "/tags/v1"), true, null, clients.getCommitMessageCallback("Tag v1"), info -> { });
        };
        ActionServicesImpl services = new ActionServicesImpl(context());
        services.scheduleCommand(tag, "Tagging");
        ISVNClient check = SVNClientImpl.newInstance();
        Ui.spin(() -> exists(check, url + "/tags/v1"));
        assertEquals("Tag v1", new String(check.revProperty(url, "svn:log", Revision.HEAD)));

        services.scheduleCommand(tag, "Tagging again");
        // The job's progress window bears the title too; the error, with its OK, shows once the job has ended.
        Shell[] error = new Shell[1];
        // Both the progress window and the error dialog carry the title, so only a shell with an
        // OK button counts as the error.
        Ui.spin(() -> (error[0] = Ui.shell("Tagging again")) != null && Ui.button(error[0], "OK") != null);
        assertSame(window, error[0].getParent());
    }

    @Test
    void executeAsyncRunsJobsWithAndWithoutProgressWindow() {
        JobExecutorImpl executor = new JobExecutorImpl(CommandJobs.getQueue(), context(), new ActionResult(window));
        executor.executeAsync(viewer -> result -> threads.add(Thread.currentThread()));
        Ui.spin(() -> threads.size() == 1);
        assertSame(Ui.display().getThread(), threads.get(0));

        CountDownLatch release = new CountDownLatch(1);
        // The latch holds the job inside its work, so the titled progress window can be seen
        // showing the job's message before release.
        executor.executeAsync("Indexing", viewer -> {
            viewer.setMessage("file 1 of 2");
            viewer.setProgress(1, 2);
            try {
                release.await();
            }
            catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return result -> threads.add(Thread.currentThread());
        });
        Shell progress = Ui.await("Indexing");
        Ui.spin(() -> Ui.label(progress, "file 1 of 2") != null);
        release.countDown();
        // After release the result runs and the progress window closes.
        Ui.spin(() -> threads.size() == 2 && progress.isDisposed());
    }

    private static boolean exists(ISVNClient client, String url) {
        try {
            // info2 at HEAD throws ClientException when the URL is absent, which is taken as not
            // existing.
            client.info2(url, Revision.HEAD, Revision.HEAD, Depth.empty, null, info -> { });
            return true;
        }
        catch (ClientException e) {
            return false;
        }
    }
}
