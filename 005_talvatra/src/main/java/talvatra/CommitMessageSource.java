/*
 * Supplies a commit message provider with the commit root, helpers for dialogs and job execution,
 * bugtraq properties and SVN clients. Dialog displayers and job executors are built anew on every
 * call from the stored parent, executor and job settings. The clients object is created on the
 * first getClients call and reused after that. closeClients closes the clients and forgets them,
 * so a later getClients builds a fresh instance.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitMessageSourceServices;
import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.thread.JobExecutor;

public final class CommitMessageSource implements CommitMessageSourceServices {
    private final Path commitRootPath;
    private final ActionResult dialogParent;
    private final SvnContext svnContext;
    private final Executor threadContext;
    private final JobSettings clientContext;
    private final CommitBugtraqProperties bugtraqProperties;
    /**
     * Null until the first getClients call, and null again after closeClients.
     */
    private SvnClientsImpl clients;

    public CommitMessageSource(Path commitRootPath, ActionResult dialogParent, SvnContext svnContext,
                               Executor threadContext, JobSettings clientContext, CommitBugtraqProperties bugtraqProperties) {
        this.commitRootPath = commitRootPath;
        this.dialogParent = dialogParent;
        this.svnContext = svnContext;
        this.threadContext = threadContext;
        this.clientContext = clientContext;
        this.bugtraqProperties = bugtraqProperties;
    }

    public Path getCommitRootPath() {
        Path path = this.commitRootPath;
        // The getters for constructor values throw IllegalStateException when that value was
        // passed as null, instead of returning null.
        if (path == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return path;
        }
    }

    public DialogDisplayer getDialogDisplayer() {
        SvnDialogDisplayer displayer = new SvnDialogDisplayer(this.dialogParent);
        if (displayer == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return displayer;
        }
    }

    public JobExecutor getJobExecutor() {
        JobExecutorImpl executor = new JobExecutorImpl(this.threadContext, this.clientContext, this.dialogParent);
        if (executor == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return executor;
        }
    }

    public SvnClients getClients() {
        if (this.clients == null) {
            // Built with a null listener, from the client factory that the SVN context's client
            // manager holds at the time of the first call.
            this.clients = new SvnClientsImpl(this.svnContext.getClientManager().getClientFactory(), null);
        }

        SvnClientsImpl clients = this.clients;
        if (clients == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return clients;
        }
    }

    public CommitBugtraqProperties getBugtraqProperties() {
        CommitBugtraqProperties bugtraqProperties = this.bugtraqProperties;
        if (bugtraqProperties == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return bugtraqProperties;
        }
    }

    /**
     * Does nothing when no clients exist, so a repeated call closes them only once. Clearing the
     * field lets getClients create new clients.
     */
    public void closeClients() {
        if (this.clients != null) {
            this.clients.close();
            this.clients = null;
        }

    }
}
