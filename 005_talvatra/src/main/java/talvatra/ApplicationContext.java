package talvatra;

/**
 * What the application's actions and the plugins' action services work with: the window that is the
 * parent of their dialogs, the job queue, the SVN clients, the log of their commands and the
 * refresh of the window after a command changed the working copies.
 */
public class ApplicationContext implements JobSettings {
    private final SvnContext svnContext;
    private final AppLogger log;
    private final Runnable refreshManager;
    private final ActionResult parentHandle;

    /**
     * @param refreshManager run after a command changed working copies, to show their new states
     */
    public ApplicationContext(SvnContext svnContext, ActionResult parentHandle, Runnable refreshManager) {
        this.svnContext = svnContext;
        this.parentHandle = parentHandle;
        this.refreshManager = refreshManager;
        this.log = AppLoggerFactory.getLogger("talvatra.command");
    }

    /**
     * The window that dialogs and job results are shown over.
     */
    public ActionResult getParentHandle() {
        return parentHandle;
    }

    /**
     * Starts jobs on the job queue, their callbacks going to the current window.
     */
    public JobStarter getJobManager() {
        return new JobStarter(CommandJobs.getQueue(), this);
    }

    public ClientManager getClientManager() {
        return svnContext.getClientManager();
    }

    public AppLogger getLog() {
        return log;
    }

    public Runnable getRefreshManager() {
        return refreshManager;
    }
}
