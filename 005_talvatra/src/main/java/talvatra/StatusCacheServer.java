/*
 * Runs a status cache service on a loopback socket. start opens the socket, builds the shared
 * cache, database, notifier and helpers once, and starts a daemon thread that accepts connections.
 * Each accepted socket gets its own daemon CommandProcessor thread, and all of them share the same
 * objects. close sets the closed flag before closing the socket, so the accept loop ends quietly
 * instead of logging the exception that the closed socket raises. It then closes the notifier and
 * flushes the cache state.
 */
package talvatra;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The status cache server: a socket on the loopback address whose every connection a new
 * CommandProcessor serves over one StatusCache.
 */
public final class StatusCacheServer implements Closeable {
    private static final AppLogger LOG = AppLoggerFactory.getLogger("statuscache.server");
    /**
     * The port that start uses when the statuscache.port setting gives none.
     */
    static final int DEFAULT_PORT = 9437;

    private final ServerSocket serverSocket;
    private final StatusCache statusCache;
    private final StateDatabase database;
    private final ChangeNotifier changeNotifier = new ChangeNotifier();
    private final CacheRootRegistry cacheRoots;
    private final CacheResetter cacheResetter;
    private final ExportContext exportContext = new ExportContext(changeNotifier);
    private final Thread acceptor;
    private volatile boolean closed;

    private StatusCacheServer(ServerSocket serverSocket, File dbDir) throws IOException {
        this.serverSocket = serverSocket;
        cacheRoots = new CacheRootRegistry(dbDir);
        statusCache = new StatusCache(dbDir, cacheRoots);
        database = statusCache.getDatabase();
        cacheResetter = new CacheResetter(statusCache, cacheRoots);
        acceptor = new Thread(this::accept, "StatusCache-Server");
        // Daemon, so it never keeps the JVM alive on its own; main joins it to wait.
        acceptor.setDaemon(true);
    }

    /**
     * Starts the server and waits until it is closed, e.g. by the end of the program.
     */
    public static void main(String[] args) throws Exception {
        final StatusCacheServer server = start();
        // The hook closes the server at JVM exit, which also ends the join below once the accept
        // loop sees the closed flag.
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println("Status cache server listening on port " + server.getPort());
        server.acceptor.join();
    }

    /**
     * Starts a server with the port and database folder of the settings.
     */
    public static StatusCacheServer start() throws IOException {
        int port = SystemProperties.getInt("statuscache.port", 0, 65535, DEFAULT_PORT);
        File defaultDir = new File(System.getProperty("user.home"), ".talvatra" + File.separator + "statuscache");
        return start(port, new File(SystemProperties.getString("statuscache.dbDir", defaultDir.getPath())));
    }

    /**
     * Starts a server on the port (0 picks a free one) over the states kept in dbDir.
     */
    public static StatusCacheServer start(int port, File dbDir) throws IOException {
        // Backlog 50, bound to the loopback address only, so other hosts cannot connect.
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        try {
            StatusCacheServer server = new StatusCacheServer(serverSocket, dbDir);
            server.acceptor.start();
            LOG.info("Status cache server on port " + server.getPort() + " with database " + dbDir);
            return server;
        } catch (IOException e) {
            serverSocket.close();
            throw e;
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public StatusCache getStatusCache() {
        return statusCache;
    }

    public ChangeNotifier getChangeNotifier() {
        return changeNotifier;
    }

    /**
     * Stops accepting connections and writes the database.
     */
    @Override
    public void close() {
        closed = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOG.warn("Closing the server socket failed", e);
        }
        changeNotifier.close();
        statusCache.flushState();
    }

    private void accept() {
        // An accept failure while the server is open is logged, and the loop goes on.
        while (!closed) {
            try {
                Socket socket = serverSocket.accept();
                CommandProcessor processor = new CommandProcessor(statusCache, socket, changeNotifier, database, cacheRoots, cacheResetter, exportContext);
                processor.setDaemon(true);
                processor.start();
            } catch (IOException e) {
                if (!closed) {
                    LOG.error("Accepting a connection failed", e);
                }
            }
        }
    }
}
