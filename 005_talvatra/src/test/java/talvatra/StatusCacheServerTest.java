/*
 * Starts a StatusCacheServer on port 0 with a fresh database for each test, connects one socket to
 * it and speaks its binary protocol. Each command is the byte 1 and a UTF name, followed by UTF
 * strings, booleans and ints as arguments. Replies are a UTF "ok" or "error", binary directory
 * blocks, or text lines ended by "EOF" or by the end of the stream. Pushed states go through
 * update sessions ordered as begin-update, update-open, one update per directory, update-close and
 * end-update. The server's change notifications are collected in a queue, so tests can expect a
 * change within a time limit or its absence.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatusCacheServerTest {
    @TempDir
    Path temp;

    /**
     * Filled by the server's notifications and read with a timeout in assertEvent.
     */
    private final BlockingQueue<LocationBuilder> events = new LinkedBlockingQueue<LocationBuilder>();
    private StatusCacheServer server;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private String wc;

    @BeforeEach
    void start() throws IOException {
        wc = temp.resolve("wc").toString();
        server = StatusCacheServer.start(0, temp.resolve("db").toFile());
        // Adds each notified location to the queue.
        server.getChangeNotifier().addListener(events::add);
        connect();
    }

    @AfterEach
    void stop() throws IOException {
        // The client side closes before the server.
        socket.close();
        server.close();
    }

    private void connect() throws IOException {
        // Connects over loopback to the port the server reports, since it was started on port 0.
        socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** Sends the command with its arguments: strings as UTF, booleans and ints. */
    private void send(String command, Object... args) throws IOException {
        // The byte 1 marks a binary command; the text command in getStatesAnswersLines starts
        // directly with its name.
        out.writeByte(1);
        out.writeUTF(command);
        for (Object arg : args) {
            if (arg instanceof Boolean flag) {
                out.writeBoolean(flag);
            } else if (arg instanceof Integer number) {
                out.writeInt(number);
            } else {
                // Any argument that is neither Boolean nor Integer must be a String.
                out.writeUTF((String) arg);
            }
        }
        out.flush();
    }

    private String call(String command, Object... args) throws IOException {
        send(command, args);
        return in.readUTF();
    }

    private void assertCacheRootsAreWc() throws IOException {
        send("get-cache-roots");
        // A count, then each root as a path that ends with the separator.
        assertEquals(1, in.readInt());
        assertEquals(wc + File.separator, in.readUTF());
    }

    /** A whole update session, one update per listing: the parent, then entries "name:KIND:CHANGE". */
    private void push(String root, boolean recursive, String[]... listings) throws IOException {
        assertEquals("ok", call("begin-update"));
        assertEquals("ok", call("update-open", root, recursive));
        for (String[] listing : listings) {
            // The directory, then its entry count, which is the listing minus that first element.
            send("update", listing[0], listing.length - 1);
            for (int i = 1; i < listing.length; i++) {
                // ":DIRECTORY:NONE" splits into an empty name, the directory's own entry, then the
                // kind and the change.
                String[] parts = listing[i].split(":");
                EntryKind kind = EntryKind.valueOf(parts[1]);
                out.writeUTF(parts[0]);
                // Every entry has conflict NONE, "dir" only for directories, false and 7, which
                // shows up as r7 in get-states lines.
                StateRecord.write(out, kind, ChangeKind.valueOf(parts[2]), ConflictKind.NONE, kind == EntryKind.DIRECTORY ? "dir" : null, false, 7);
            }
            out.flush();
            // One reply per update, read only after all its entries were sent.
            assertEquals("ok", in.readUTF());
        }
        assertEquals("ok", call("update-close", root, recursive));
        assertEquals("ok", call("end-update"));
    }

    /** wc with its own entry, a modified file and sub with an added file. */
    private void pushTree() throws IOException {
        push(wc, true, new String[] {wc, ":DIRECTORY:NONE", "a.txt:FILE:MODIFIED", "sub:DIRECTORY:NONE"},
                new String[] {wc + "/sub", "b.txt:FILE:ADDED"});
    }

    /** Each block's URL, then "  name KIND CHANGE" per entry. */
    private List<String> getDirectoryStates(boolean recursive, boolean promote, int maxChildCount) throws IOException {
        // maxChildCount is the limit the obsolete-state test varies: 0, 1, 5 or -1.
        send("get-directory-states", wc, recursive, promote, true, maxChildCount);
        List<String> lines = new ArrayList<String>();
        // A true comes before each block and false ends the reply.
        while (in.readBoolean()) {
            String url = in.readUTF();
            lines.add(url);
            for (int i = in.readInt(); i > 0; i--) {
                String name = in.readUTF();
                // Each record is read with the path of the child it describes.
                StateRecord record = StateRecord.read(SvnPath.child(SvnPath.of(url), name), in);
                lines.add("  " + name + " " + record.getKind() + " " + record.getChangeKind());
            }
        }
        return lines;
    }

    /** The dumped states as "status path size", without their children. */
    private String dump(String root) throws IOException {
        send("dump", root);
        List<String> states = new ArrayList<String>();
        for (String line : lines("EOF")) {
            // Keeps state lines such as "NM / 2 (...)" and skips lines that start with a space.
            if (line.matches("\\S[M.] .*")) {
                // Cuts at " (", e.g. "NM / 2 (...)" becomes "NM / 2".
                states.add(line.substring(0, line.indexOf(" (")));
            }
        }
        return String.join(", ", states);
    }

    /** Text lines up to the end line or the end of the stream, read without buffering ahead. */
    @SuppressWarnings("deprecation")
    private List<String> lines(String end) throws IOException {
        List<String> lines = new ArrayList<String>();
        // DataInputStream.readLine reads byte by byte, so later binary reads on the same stream
        // lose nothing; a null end reads until the stream ends.
        for (String line = in.readLine(); line != null && !line.equals(end); line = in.readLine()) {
            lines.add(line);
        }
        return lines;
    }

    private static String url(String path) {
        return SvnPath.of(path).getUrl();
    }

    /** The next change notified within the time, null for none. */
    private void assertEvent(String path, long millis) throws InterruptedException {
        // With null the queue must stay empty for the whole time.
        assertEquals(path == null ? null : LocationBuilder.fromPath(url(path)), events.poll(millis, TimeUnit.MILLISECONDS));
    }

    @Test
    void cacheRootsFilterAndResetTheCache() throws IOException {
        String other = temp.resolve("other").toString();
        assertEquals("ok", call("ping"));
        // The same root given twice, once with a trailing slash, is kept as a single root.
        assertEquals("ok", call("set-cache-roots", 2, wc, wc + "/", false));
        assertCacheRootsAreWc();
        pushTree();
        // Pushes a listing of other, which lies outside the roots, so its dump stays empty.
        push(temp.toString(), false, new String[] {other, "x.txt:FILE:NONE"});
        assertEquals("", dump(other));

        // New roots drop the states outside them; those above a root stay.
        assertEquals("ok", call("set-cache-roots", 1, other, false));
        assertEquals("", dump(wc));
        // The temp folder, above the new root, keeps its state.
        assertEquals("N. / 2", dump(temp.toString()));
        // With true the cache is reset, and the state above the root goes too.
        assertEquals("ok", call("set-cache-roots", 1, other, true));
        assertEquals("", dump(temp.toString()));
    }

    @Test
    void pushedStatesAreServedAndSurviveARestart() throws IOException {
        List<String> expected = List.of(url(temp.toString()), "  wc DIRECTORY NONE", url(wc), "  a.txt FILE MODIFIED",
                "  sub DIRECTORY NONE", url(wc + "/sub"), "  b.txt FILE ADDED");
        pushTree();
        assertEquals(expected, getDirectoryStates(true, false, 5));
        // Without recursion only the first two blocks, up to sub's entry, come back.
        assertEquals(expected.subList(0, 5), getDirectoryStates(false, false, 5));
        // Promoted: a directory whose state holds changes.
        assertEquals("  sub DIRECTORY MODIFIED", getDirectoryStates(true, true, 5).get(4));
        // Set as roots before the restart, so the roots come back from the same database.
        assertEquals("ok", call("set-cache-roots", 1, wc, false));

        socket.close();
        server.close();
        // Same database folder, so the states pushed before must be served again.
        server = StatusCacheServer.start(0, temp.resolve("db").toFile());
        connect();
        assertCacheRootsAreWc();
        assertEquals(expected, getDirectoryStates(true, false, 5));
        // Tokens go on growing, so a push after the restart still drops what it lacks.
        push(wc, false, new String[] {wc, "sub:DIRECTORY:NONE"});
        // a.txt is gone, so sub's line moves up from index 4 to index 3, followed by sub's block
        // unchanged.
        assertEquals(expected.subList(4, 7), getDirectoryStates(true, false, 5).subList(3, 6));
    }

    @Test
    void refreshRecomputesStates() throws IOException {
        push(wc, true, new String[] {wc, "a.txt:FILE:MODIFIED", "sub:DIRECTORY:NONE"},
                new String[] {wc + "/sub", "deep:DIRECTORY:NONE"}, new String[] {wc + "/sub/deep", "c.txt:FILE:NONE"});
        // E.g. "NM / 2" is the root with its two entries, where M reflects the modified a.txt
        // below it; deep holds one file, hence "/sub/deep/ 0" has none listed as directories.
        assertEquals("NM / 2, N. /sub/ 1, N. /sub/deep/ 0", dump(wc));
        // What a refresh no longer lists goes with its states; a new directory gets an OBSOLETE state.
        push(wc, false, new String[] {wc, "a.txt:FILE:NONE", "n:DIRECTORY:NONE"});
        // a.txt now unchanged turns the root's M into '.', sub and deep vanish, and n appears with
        // O.
        assertEquals("N. / 2, O. /n/ 0", dump(wc));
    }

    @Test
    void obsoleteStatesLimitGetDirectoryStates() throws Exception {
        pushTree();
        StatusCache cache = server.getStatusCache();
        // Marks b.txt obsolete under a freshly drawn token.
        cache.markObsolete(SvnPath.of(wc + "/sub/b.txt"), cache.getRevisionSource().nextToken());
        assertEquals("MM / 1, OM /sub/ 0", dump(wc));

        // One change: more than a limit of 0, and notified at once within a limit of 1.
        assertEquals(List.of(), getDirectoryStates(true, false, 0));
        // A limit of 1 returns all seven lines and notifies sub.
        assertEquals(7, getDirectoryStates(true, false, 1).size());
        assertEvent(wc + "/sub", 1000);
        // -1 returns everything without a further notification.
        assertEquals(7, getDirectoryStates(true, false, -1).size());
        assertEvent(null, 200);

        // A directory without a state is a changed directory.
        assertEquals("ok", call("remove", true, 1, wc + "/sub"));
        assertEquals(List.of(), getDirectoryStates(true, false, 5));
        // Seven lines minus sub's own block of URL and b.txt.
        assertEquals(5, getDirectoryStates(true, false, -1).size());
    }

    @Test
    void refreshNotifiesImmediateAndDeferredChanges() throws Exception {
        pushTree();
        // An immediate refresh notifies wc and sub.
        assertEquals("ok", call("refresh", wc, true, false, true));
        assertEvent(wc, 1000);
        assertEvent(wc + "/sub", 1000);

        // Deferred changes of one path are delivered once.
        assertEquals("ok", call("refresh", wc + "/sub", false, true, false));
        assertEquals("ok", call("refresh", wc + "/sub", true, true, false));
        assertEvent(null, 300);
        assertEvent(wc + "/sub", 2000);
        assertEvent(null, 1500);
    }

    @Test
    void getStatesAnswersLines() throws Exception {
        pushTree();
        String unknown = temp.resolve("none/x.txt").toString();
        // A text command: its name, one path per line, and an empty line as the end.
        out.write(("get-states\n" + wc + "/a.txt\n" + unknown + "\n\n").getBytes());
        out.flush();
        // A known path gives kind, change, conflict, revision and native path; an unknown one
        // gives "unknown" and the path; the reply ends with the stream.
        assertEquals(List.of("FILE MODIFIED NONE r7 " + wc + File.separator + "a.txt", "unknown " + unknown), lines(null));
        // An unknown path asks for a scan of its directory.
        assertEvent(temp.resolve("none").toString(), 2000);
    }

    @Test
    void brokenRulesAnswerError() throws IOException {
        // A close of another root than the open one; an update outside the open root.
        for (String[] broken : new String[][] {{"update-close", wc + "/sub"}, {"update", temp.toString()}}) {
            assertEquals("ok", call("begin-update"));
            assertEquals("ok", call("update-open", wc, true));
            // The broken command is answered with "error".
            assertEquals("error", call(broken[0], broken[1], true));
            // The server then closes the connection, so a fresh one is opened for the next case.
            assertEquals(-1, in.read());
            socket.close();
            connect();
        }
    }
}
