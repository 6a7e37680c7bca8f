/*
 * Builds SVNKit-backed JavaHL clients and points each one at the configured SVN folder. When a
 * ClientConfig is given, the client's notifications go to its listener and the job monitor is
 * checked for cancellation. Factories made through create share one client list with the factory
 * they came from, so one close disposes the clients of the whole family. Each new client is added
 * to that list under the list's lock.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

/** Creates SVN clients that read the SVN configuration folder, if any. */
public class ClientFactory {
    private final File configDirectory;
    private final ClientConfig config;
    /**
     * This list is shared by reference among derived factories, and every access synchronizes on
     * the list itself.
     */
    private final List clients;

    ClientFactory(File configDirectory) {
        this(configDirectory, null, new ArrayList());
    }

    private ClientFactory(File configDirectory, ClientConfig config, List clients) {
        this.configDirectory = configDirectory;
        this.config = config;
        this.clients = clients;
    }

    /**
     * A factory whose clients report to the config's listener; a null config installs none.
     */
    public ClientFactory create(ClientConfig config) {
        // Keeps the config folder and the same client list, so clients of the new factory are
        // disposed by close on either factory.
        return new ClientFactory(configDirectory, config, clients);
    }

    public ISVNClient createClient() {
        final SVNClientImpl client = SVNClientImpl.newInstance();
        try {
            if (configDirectory != null) {
                client.setConfigDirectory(configDirectory.getPath());
            }
            if (config != null) {
                final ClientNotifyCallback listener = config.getListener();
                final JobMonitor monitor = config.getMonitor();
                client.notification2(new ClientNotifyCallback() {
                    public void onNotify(ClientNotifyInformation info) {
                        // Cancellation is checked only when a notification arrives, and that
                        // notification is still passed to the listener after cancelOperation.
                        if (monitor != null && monitor.isCancelled()) {
                            try {
                                client.cancelOperation();
                            }
                            catch (ClientException e) {
                                throw new UnexpectedStateException(e);
                            }
                        }
                        listener.onNotify(info);
                    }
                });
            }
        }
        catch (ClientException e) {
            throw new UnexpectedStateException(e);
        }
        synchronized (clients) {
            clients.add(client);
        }
        return client;
    }

    /**
     * Disposes every client created through this factory or the factories it made.
     */
    public void close() {
        synchronized (clients) {
            Iterator it = clients.iterator();
            while (it.hasNext()) {
                ((ISVNClient) it.next()).dispose();
            }
            // Emptying the list after disposal means a later close on any factory of the family
            // does not dispose these clients again.
            clients.clear();
        }
    }
}
