/*
 * Wraps a CommandRunnable as a Job: the static schedule hands a new instance to JobStarter with
 * the shared queue, and the instance schedule then runs the command with a fresh client factory. A
 * SubversionException is logged as a warning and becomes a callback that opens an error dialog
 * with the title and the exception's message.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;

/** Runs SVN commands on the application's job queue, showing their title and progress over the window. */
public final class CommandJobs implements Job {
    private static final int MAX_THREADS = 4;
    private static Executor queue;

    private final ApplicationContext context;
    private final CommandRunnable runnable;
    private final JobTitle title;

    private CommandJobs(ApplicationContext context, CommandRunnable runnable, JobTitle title) {
        this.context = context;
        this.runnable = runnable;
        this.title = title;
    }

    /**
     * The job queue: at most MAX_THREADS jobs at once, each on a thread of its own at low priority.
     */
    public static synchronized Executor getQueue() {
        if (queue == null) {
            // The queue is created on first use under the class lock, so every caller shares one
            // queue.
            queue = new LimitedExecutor(new LowPriorityExecutor(new ThreadExecutor()), MAX_THREADS);
        }
        return queue;
    }

    public static void schedule(ApplicationContext context, CommandRunnable runnable, JobTitle title) {
        JobStarter.start(new CommandJobs(context, runnable, title), getQueue(), title.getText(), title.isCancellable(), true,
            context, context.getParentHandle());
    }

    public JobCallback schedule(JobContext jobContext, JobMonitor monitor) {
        ClientFactory clientFactory = context.getClientManager().getClientFactory();
        try {
            return runnable.runCommand(clientFactory, new CommandArgs(context.getLog()), new CommandOptions(), jobContext, monitor);
        }
        catch (final SubversionException e) {
            context.getLog().warn(title.getText() + " failed", e);
            return new JobCallback() {
                public void onResult(ActionResult result) {
                    ErrorDialogs.show(title.getText(), e.getMessage(), null, false, result).show(ResultHandler.NONE);
                }
            };
        }
        finally {
            // This runs whether the command returns or throws, so every client the command created
            // is disposed before a callback is handed back, and a callback must not rely on those
            // clients.
            clientFactory.close();
        }
    }

    public String toString() {
        return title.getText();
    }
}
