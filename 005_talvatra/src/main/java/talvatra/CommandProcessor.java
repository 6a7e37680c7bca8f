/*
 * Serves one client connection on its own thread, reading framed commands from the socket and
 * answering on the same stream. Each frame starts with a byte. A zero byte ends the session. The
 * first letter of get-states switches to a line-based export that also ends it. Any other byte is
 * followed by a UTF command name that is dispatched to a handler. Refreshes follow a stateful
 * order: begin-update obtains a token, update-open sets a root, update feeds records, update-close
 * recomputes that root, and end-update flushes and clears the token.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for processing commands it receives on a socket.
 */
final class CommandProcessor extends SafeThread {
    private static final AppLogger log = AppLoggerFactory.getLogger("statuscache.server");

    private final StatusCache statusCache;
    private final ChangeNotifier changeNotifier;
    private final StateDatabase stateStore;
    private final CacheRootRegistry cacheRoots;
    private final CacheResetter cacheResetter;
    private final ExportContext exportContext;
    private final Socket socket;

    /**
     * Token of the running begin-update/end-update cycle. While it is null, the update commands
     * return without reading further input or replying.
     */
    private RefreshToken refreshToken;
    /**
     * Set by update-open and reset by update-close. update and update-close are ignored while it
     * is null, and end-update requires it to be null.
     */
    private SvnPath currentRoot;
    /**
     * Recursion flag from update-open; update-close must send the same value.
     */
    private boolean recursiveRefresh;

    public CommandProcessor(StatusCache statusCache, Socket socket, ChangeNotifier changeNotifier, StateDatabase stateStore, CacheRootRegistry cacheRoots, CacheResetter cacheResetter, ExportContext exportContext) {
        super("Command-Processor");
        this.socket = socket;
        this.statusCache = statusCache;
        this.changeNotifier = changeNotifier;
        this.stateStore = stateStore;
        this.cacheRoots = cacheRoots;
        this.cacheResetter = cacheResetter;
        this.exportContext = exportContext;
    }

    @Override
    protected void work() throws IOException {
        // A timeout of zero makes reads block with no time limit while waiting for the next frame.
        socket.setSoTimeout(0);

        DataOutputStream dataOutput = null;

        try {
            DataInputStream dataInput = new DataInputStream(socket.getInputStream());
            dataOutput = new DataOutputStream(socket.getOutputStream());

            while (true) {
                byte frame;
                try {
                    frame = dataInput.readByte();
                } catch (EOFException e) {
                    log.debug("EOF from " + socket.getPort());
                    break;
                }

                if (frame == 0) {
                    break;
                }

                // The frame byte is compared with the first letter of get-states. The rest of that
                // command arrives as a text line read by handleGetStates.
                if (frame == "get-states".charAt(0)) {
                    handleGetStates(dataInput, dataOutput);
                    // get-states ends the session after the export, because returning leads to the
                    // finally that closes the socket.
                    return;
                }

                // Unknown command names are read and then ignored, with no reply.
                String command = dataInput.readUTF();
                if ("update".equals(command)) {
                    log.trace("Received update at " + socket.getPort());
                    handleUpdate(dataInput, dataOutput);
                    continue;
                }

                log.debug("Received command " + command + " at " + socket.getPort());

                if ("get-directory-states".equals(command)) {
                    handleGetDirectoryStates(dataInput, dataOutput);
                }
                else if ("update-open".equals(command)) {
                    handleUpdateOpen(dataInput, dataOutput);
                }
                else if ("update-close".equals(command)) {
                    handleUpdateClose(dataInput, dataOutput);
                }
                else if ("begin-update".equals(command)) {
                    handleBeginUpdate(dataInput, dataOutput);
                }
                else if ("end-update".equals(command)) {
                    handleEndUpdate(dataInput, dataOutput);
                }
                else if ("remove".equals(command)) {
                    handleRemove(dataInput, dataOutput);
                }
                else if ("refresh".equals(command)) {
                    handleRefresh(dataInput, dataOutput);
                }
                else if ("dump".equals(command)) {
                    handleDump(dataInput, dataOutput);
                }
                else if ("get-cache-roots".equals(command)) {
                    handleGetCacheRoots(dataOutput);
                }
                else if ("set-cache-roots".equals(command)) {
                    handleSetCacheRoots(dataInput, dataOutput);
                }
                else if ("ping".equals(command)) {
                    handlePing(dataOutput);
                }
            }
        } catch (SocketException e) {
            log.debug("Socket closed");
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            if (dataOutput != null) {
                dataOutput.writeUTF("error");
                dataOutput.flush();
            }
        } finally {
            // The client sees the end of the session as the end of the stream.
            socket.close();
        }
    }

    /**
     * The input is wrapped in a buffered reader to read the rest of the command line. Bytes the
     * reader has buffered beyond that line can only be read through it, so the reader, not the
     * data stream, goes to StateExporter.
     */
    private void handleGetStates(DataInputStream in, DataOutputStream out) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String param = reader.readLine();
        String command = "get-states";

        // The line must equal get-states without its first letter. Otherwise the IOException
        // reaches work(), which replies error.
        if (!command.substring(1).equals(param)) {
            throw new IOException("Unrecognized command '" + command.charAt(0) + param + "'.");
        }

        new StateExporter(stateStore, reader, new OutputStreamWriter(out), exportContext).export();
    }

    /**
     * Notifies changes for a path, either immediately or deferred.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private void handleRefresh(DataInputStream in, DataOutputStream out) throws IOException {
        CacheSession session = statusCache.openSession();
        try {
            // Reads the path, then three booleans in a fixed order: recursive, noScan and
            // immediate.
            SvnPath path = SvnPath.of(in.readUTF());
            boolean recursive = in.readBoolean();
            boolean noScan = in.readBoolean();
            boolean immediate = in.readBoolean();

            List<PathChange> updated = new ArrayList<PathChange>();
            // With noScan, a single change for the path is notified without querying the cache.
            // Otherwise StateQuery lists the changes at full depth.
            if (noScan) {
                updated.add(new PathChange(path, recursive));
            }
            else {
                updated.addAll(StateQuery.query(path, recursive, Depth.ALL, session, true));
            }

            if (updated.isEmpty()) {
                out.writeUTF("ok");
                out.flush();
                return;
            }

            // Deferred changes are only scheduled, while immediate ones are notified before the ok
            // reply.
            if (!immediate) {
                for (Iterator it = updated.iterator(); it.hasNext();) {
                    PathChange change = (PathChange) it.next();
                    changeNotifier.scheduleChange(change, NotifyMode.DEFERRED);
                }
            }
            else {
                for (Iterator it = updated.iterator(); it.hasNext();) {
                    PathChange change = (PathChange) it.next();
                    changeNotifier.notifyChange(change, NotifyMode.IMMEDIATE);
                }
            }

            out.writeUTF("ok");
            out.flush();
        } finally {
            // The session is committed on every way out, including the early ok return and
            // exceptions.
            session.commit(true);
        }
    }

    /**
     * Sends directory states as records, each preceded by true, and ends the reply with false.
     * With maxChildCount at zero or above, it first queries the pending changes. It answers only
     * false if there are more than the limit or any of them is a directory; the remaining file
     * changes are notified just before their directory is read. Example: maxChildCount 2 with
     * three changes answers false at once.
     */
    private void handleGetDirectoryStates(DataInputStream in, DataOutputStream out) throws IOException {
        CacheSession session = statusCache.openSession();
        try {
            SvnPath context = SvnPath.of(in.readUTF());
            boolean recursive = in.readBoolean();
            boolean promoteObsolete = in.readBoolean();
            // The third boolean selects the depth passed to StateQuery and the depth used to
            // decide which child directories are queued.
            Depth scanDepth = in.readBoolean() ? Depth.DIRECTORIES : Depth.NONE;
            int maxChildCount = in.readInt();

            List<SvnPath> directories = new LinkedList<SvnPath>();
            directories.add(context);

            PathSet updatePaths = new PathSet();

            // A negative maxChildCount skips the query, so no changes are notified.
            if (maxChildCount >= 0) {
                Collection<PathChange> changes = StateQuery.query(context, recursive, scanDepth, session, false);
                if (changes.size() > maxChildCount) {
                    out.writeBoolean(false);
                    out.flush();
                    return;
                }

                for (PathChange change : changes) {
                    if (change.isDirectory()) {
                        out.writeBoolean(false);
                        out.flush();
                        return;
                    }
                    updatePaths.add(change.getPath());
                }
            }

            if (updatePaths.contains(context)) {
                changeNotifier.notifyChange(new PathChange(context, false), NotifyMode.IMMEDIATE);
            }

            // A path with a parent is looked up with session.get, and the entry for context within
            // the result goes into the first record. A path without a parent uses session.find,
            // and that record lists no entries.
            SvnPath parent = context.parent();
            CachedState state;
            if (parent != null) {
                state = session.get(context);
            }
            else {
                state = session.find(context);
            }

            // Without a state, only the closing false is written.
            if (state != null) {
                out.writeBoolean(true);
                out.writeUTF(state.getPath().getUrl());

                ChildEntry reference = null;
                if (parent != null) {
                    reference = state.getChild(context);
                }

                if (reference != null) {
                    // The first record holds the URL, then a count of 1 and the single entry, or a
                    // count of 0.
                    out.writeInt(1);
                    out.writeUTF(reference.getPath().getName());

                    writeEntry(out, reference, session, promoteObsolete);
                }
                else {
                    out.writeInt(0);
                }

                // Breadth-first: directories is a queue seeded with context, and child directories
                // within scanDepth are appended to it.
                while (directories.size() > 0) {
                    SvnPath current = directories.remove(0);
                    if (updatePaths.contains(current)) {
                        changeNotifier.notifyChange(new PathChange(current, false), NotifyMode.IMMEDIATE);
                    }

                    CachedState cached = session.find(current);
                    // Directories without a cached state are skipped and produce no record.
                    if (cached == null) {
                        continue;
                    }

                    out.writeBoolean(true);
                    out.writeUTF(cached.getPath().getUrl());

                    // The entries are copied before sorting, so the cached list keeps its own
                    // order.
                    List<ChildEntry> children = new ArrayList<ChildEntry>(cached.getChildren());
                    Collections.sort(children, new ChildComparator());

                    out.writeInt(children.size());

                    for (ChildEntry entry : children) {
                        SvnPath path = entry.getPath();
                        out.writeUTF(path.getName());

                        writeEntry(out, entry, session, promoteObsolete);

                        if (entry.getKind() != EntryKind.DIRECTORY) {
                            continue;
                        }

                        if (!Depth.includes(scanDepth, entry)) {
                            continue;
                        }

                        directories.add(path);
                    }

                    // Without recursive, only context's record is sent, and any queued children
                    // are dropped.
                    if (!recursive) {
                        break;
                    }
                }
            }
        } finally {
            session.commit(true);
        }

        // Reached only after the commit; the early returns above have already written their own
        // false.
        out.writeBoolean(false);
        out.flush();
    }

    /**
     * Starts an update session.
     */
    private void handleBeginUpdate(DataInputStream in, DataOutputStream out) throws IOException {
        // A new cycle discards any open root and replaces an earlier token, even if end-update was
        // never sent.
        refreshToken = statusCache.beginRefresh();
        currentRoot = null;

        out.writeUTF("ok");
        out.flush();
    }

    /**
     * Starts a new refresh for the given subtree.
     */
    private void handleUpdateOpen(DataInputStream in, DataOutputStream out) throws IOException {
        if (refreshToken == null) {
            return;
        }

        currentRoot = SvnPath.of(new File(in.readUTF()));
        recursiveRefresh = in.readBoolean();

        out.writeUTF("ok");
        out.flush();
    }

    /**
     * Updates the cache with the given information.
     */
    private void handleUpdate(DataInputStream in, DataOutputStream out) throws IOException {
        if (refreshToken == null || currentRoot == null) {
            return;
        }

        SvnPath parent = SvnPath.of(new File(in.readUTF()));
        // Each update must lie under the open root. Otherwise the IOException ends the session
        // with an error reply.
        checkAssertion(currentRoot.covers(parent, true));

        List<StateRecord> records = new ArrayList<StateRecord>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Each record's path is its name joined to parent, and StateRecord.read consumes the
            // rest of the record. A count of zero or less reads no records.
            records.add(StateRecord.read(SvnPath.child(parent, in.readUTF()), in));
        }

        statusCache.applyRefresh(refreshToken, records);

        out.writeUTF("ok");
        out.flush();
    }

    /**
     * Closes a refresh session. The given parameters must be the same as used in the call to {@link talvatra.CommandProcessor#handleUpdateOpen}
     * for the corresponding update session.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private void handleUpdateClose(DataInputStream in, DataOutputStream out) throws IOException {
        if (refreshToken == null || currentRoot == null) {
            return;
        }

        File root = new File(in.readUTF());
        boolean recursive = in.readBoolean();
        SvnPath refreshRoot = SvnPath.of(root);

        // The roots are compared by their path strings, and the recursion flag must match the one
        // from update-open.
        if (!ComparisonUtil.areEqual(refreshRoot.getPath(), currentRoot.getPath())
                || recursive != recursiveRefresh
                || refreshToken == null) {
            throw new IOException("Invalid refresh end detected for " + refreshRoot + " (recursive=" + recursive + ")");
        }

        try {
            statusCache.endRefresh(refreshToken, root, recursive);
        } finally {
            currentRoot = null;
            recursiveRefresh = false;
        }

        out.writeUTF("ok");
        out.flush();
    }

    /**
     * Finalizes the whole set of updates that have been started with the last {@link talvatra.CommandProcessor#handleBeginUpdate}.
     */
    private void handleEndUpdate(DataInputStream in, DataOutputStream out) throws IOException {
        if (refreshToken == null) {
            return;
        }

        // Every root opened by update-open must have been closed first.
        checkAssertion(currentRoot == null);
        statusCache.flushState();
        refreshToken = null;

        out.writeUTF("ok");
        out.flush();
    }

    /**
     * Removes a set of paths from the cache.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private void handleRemove(DataInputStream in, DataOutputStream out) throws IOException {
        boolean recursive = in.readBoolean();
        int count = in.readInt();
        List<File> removePaths = new ArrayList<File>();

        for (int i = 0; i < count; i++) {
            // Paths arrive as plain file names, after the recursion flag and a count.
            removePaths.add(new File(in.readUTF()));
        }

        statusCache.removePaths(removePaths, recursive);

        out.writeUTF("ok");
        out.flush();
    }

    private void handleDump(DataInputStream in, DataOutputStream out) throws IOException {
        String root = in.readUTF();
        statusCache.dump(root, out);

        PrintWriter writer = new PrintWriter(out);
        // The EOF line marks the end of the text that dump writes on the same stream.
        writer.println("EOF");
        writer.flush();
    }

    private void handleGetCacheRoots(DataOutputStream out) throws IOException {
        // Replies with a count and the sorted roots, with no ok string after them.
        List<String> roots = new ArrayList<String>(cacheRoots.getRoots());
        Collections.sort(roots);

        out.writeInt(roots.size());

        for (String root : roots) {
            out.writeUTF(root);
        }
    }

    private void handleSetCacheRoots(DataInputStream in, DataOutputStream out) throws IOException {
        int count = in.readInt();
        Set<String> roots = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            // Each root is normalized through SvnPath, so roots that are equal after normalization
            // collapse into one set entry.
            roots.add(SvnPath.of(in.readUTF()).getPath());
        }

        log.info("Setting new cache roots " + roots);

        boolean clearCache = in.readBoolean();

        cacheRoots.setRoots(roots);
        cacheRoots.save();

        // The roots are saved before the reset, and the cache is cleared last, only when the
        // client asks for it.
        cacheResetter.reset();

        if (clearCache) {
            log.info("Clearing cache");
            statusCache.clear();
        }

        out.writeUTF("ok");
        out.flush();
    }

    private void handlePing(DataOutputStream out) throws IOException {
        out.writeUTF("ok");
        out.flush();
    }

    /**
     * With promoteObsolete, an unchanged entry whose cached state is modified is sent as MODIFIED,
     * which reports changes inside it. The other fields are sent as stored.
     */
    private static void writeEntry(DataOutputStream out, ChildEntry entry, CacheSession session, boolean promoteObsolete) throws IOException {
        ChangeKind changeKind = entry.getChangeKind();
        if (promoteObsolete) {
            CachedState state = session.find(entry.getPath());
            if (state != null && state.isModified() && changeKind == ChangeKind.NONE) {
                changeKind = ChangeKind.MODIFIED;
            }
        }

        StateRecord.write(out, entry.getKind(), changeKind, entry.getConflictKind(), entry.getInfo(), entry.isSwitched(), entry.getRevision());
    }

    /**
     * A failure becomes an IOException, so work() replies error and closes the socket.
     */
    private static void checkAssertion(boolean value) throws IOException {
        if (!value) {
            throw new IOException("Assertion failed.");
        }
    }
}
