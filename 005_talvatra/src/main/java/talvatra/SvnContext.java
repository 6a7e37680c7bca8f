package talvatra;

import java.io.File;

/**
 * The application's SVN state: the ClientManager every SVN user gets its clients from, reading the
 * SVN configuration folder, which is created when missing.
 */
public final class SvnContext {
    static final AppLogger log = AppLoggerFactory.getLogger("talvatra.svn");

    private final ClientManager clientManager;

    /**
     * @param configDirectory the SVN configuration folder, or null for the user's default
     * @param executor        where the folder is created
     */
    public SvnContext(File configDirectory, Executor executor) {
        this.clientManager = new ClientManager(configDirectory);
        if (configDirectory != null) {
            new ExceptionReporter(this, executor).createDirectory(configDirectory);
        }
    }

    public ClientManager getClientManager() {
        return clientManager;
    }
}
