package talvatra;

import java.io.File;

/**
 * Gives each user of SVN a client factory of its own, all reading one SVN configuration folder.
 */
public final class ClientManager {
    private final File configDirectory;

    /**
     * @param configDirectory the SVN configuration folder, or null for the user's default
     */
    public ClientManager(File configDirectory) {
        this.configDirectory = configDirectory;
    }

    public ClientFactory getClientFactory() {
        return new ClientFactory(configDirectory);
    }
}
