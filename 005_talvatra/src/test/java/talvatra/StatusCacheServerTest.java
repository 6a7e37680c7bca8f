package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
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

    private StatusCacheServer server;
    private String wc;
    private final BlockingQueue<LocationBuilder> events = new LinkedBlockingQueue<LocationBuilder>();

    @BeforeEach
    void start() throws IOException {
        server = StatusCacheServer.start(0, temp.resolve("db").toFile());
        server.getChangeNotifier().addListener(events::add);
        wc = temp.resolve("wc").toString();
    }

    @AfterEach
    void stop() {
        server.close();
    }

    private StatusCacheClient client() throws IOException {
        return new StatusCacheClient(server.getPort());
    }

    /** wc with its own entry, a modified file and sub with an added file. */
    private void pushTree(StatusCacheClient client) throws IOException {
        client.push(wc, true, new String[] {wc, ":DIRECTORY:NONE", "a.txt:FILE:MODIFIED", "sub:DIRECTORY:NONE"},
                new String[] {wc + "/sub", "b.txt:FILE:ADDED"});
    }

    private static String url(String path) {
        return SvnPath.of(path).getUrl();
    }

    private LocationBuilder event(long millis) throws InterruptedException {
        return events.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    void cacheRootsFilterAndResetTheCache() throws IOException {
        String other = temp.resolve("other").toString();
        try (StatusCacheClient client = client()) {
            client.command("ping");
            assertEquals("ok", client.answer());
            assertEquals("ok", client.setCacheRoots(false, wc, wc + "/", other));
            assertEquals(Arrays.asList(other + File.separator, wc + File.separator), client.getCacheRoots());

            assertEquals("ok", client.setCacheRoots(false, wc));
            pushTree(client);
            client.push(temp.toString(), false, new String[] {other, "x.txt:FILE:NONE"});
            assertEquals(Arrays.asList("DUMPING " + other), client.dump(other));

            // New roots drop the states outside them; those above a root stay.
            assertEquals("ok", client.setCacheRoots(false, other));
            assertEquals(Arrays.asList("DUMPING " + wc), client.dump(wc));
            assertEquals(2, client.dump(temp.toString()).size());
            assertEquals("ok", client.setCacheRoots(true, other));
            assertEquals(1, client.dump(temp.toString()).size());
        }
    }

    @Test
    void pushedStatesAreServedAndSurviveARestart() throws IOException {
        List<String> expected = Arrays.asList(url(temp.toString()), "  wc DIRECTORY NONE", url(wc), "  a.txt FILE MODIFIED",
                "  sub DIRECTORY NONE", url(wc + "/sub"), "  b.txt FILE ADDED");
        try (StatusCacheClient client = client()) {
            pushTree(client);
            assertEquals(expected, client.getDirectoryStates(wc, true, false, true, 5));
            assertEquals(expected.subList(0, 5), client.getDirectoryStates(wc, false, false, true, 5));
            // Promoted: directories whose states hold changes.
            List<String> promoted = client.getDirectoryStates(wc, true, true, true, 5);
            assertEquals("  wc DIRECTORY MODIFIED", promoted.get(1));
            assertEquals("  sub DIRECTORY MODIFIED", promoted.get(4));
            assertEquals("ok", client.setCacheRoots(false, wc));
        }

        server.close();
        server = StatusCacheServer.start(0, temp.resolve("db").toFile());
        try (StatusCacheClient client = client()) {
            assertEquals(Arrays.asList(wc + File.separator), client.getCacheRoots());
            assertEquals(expected, client.getDirectoryStates(wc, true, false, true, 5));
            // Tokens go on growing, so a push after the restart still drops what it lacks.
            client.push(wc, false, new String[] {wc, "sub:DIRECTORY:NONE"});
            assertEquals(expected.subList(4, 7), client.getDirectoryStates(wc, true, false, true, 5).subList(3, 6));
        }
    }

    @Test
    void refreshRecomputesStates() throws IOException {
        try (StatusCacheClient client = client()) {
            client.push(wc, true, new String[] {wc, "a.txt:FILE:MODIFIED", "sub:DIRECTORY:NONE"},
                    new String[] {wc + "/sub", "deep:DIRECTORY:NONE"}, new String[] {wc + "/sub/deep", "c.txt:FILE:NONE"});
            List<String> dump = client.dump(wc);
            assertTrue(dump.get(1).startsWith("NM / 2 ("), dump.toString());
            assertTrue(dump.contains("N. /sub/ 1 (" + url(wc + "/sub") + ")"), dump.toString());
            assertTrue(dump.contains("N. /sub/deep/ 0 (" + url(wc + "/sub/deep") + ")"), dump.toString());

            // What a refresh no longer lists goes with its states; a new directory gets an OBSOLETE state.
            client.push(wc, false, new String[] {wc, "a.txt:FILE:NONE", "n:DIRECTORY:NONE"});
            dump = client.dump(wc);
            assertEquals(5, dump.size(), dump.toString());
            assertTrue(dump.get(1).startsWith("N. / "), dump.toString());
            assertEquals("O. /n/ 0 (" + url(wc + "/n") + ")", dump.get(4));
            client.push(wc, true, new String[] {wc, "a.txt:FILE:NONE"});
            assertEquals(3, client.dump(wc).size());
        }
    }

    @Test
    void obsoleteStatesLimitGetDirectoryStates() throws Exception {
        try (StatusCacheClient client = client()) {
            pushTree(client);
            StatusCache cache = server.getStatusCache();
            cache.markObsolete(SvnPath.of(wc + "/sub/b.txt"), cache.getRevisionSource().nextToken());
            List<String> dump = client.dump(wc);
            assertTrue(dump.get(1).startsWith("MM / "), dump.toString());
            assertTrue(dump.get(dump.size() - 2).startsWith("OM /sub/ "), dump.toString());

            // One change: more than a limit of 0, and notified at once within a limit of 1.
            assertEquals(Arrays.asList(), client.getDirectoryStates(wc, true, false, true, 0));
            assertEquals(7, client.getDirectoryStates(wc, true, false, true, 1).size());
            assertEquals(LocationBuilder.fromPath(url(wc + "/sub")), event(1000));
            assertEquals(7, client.getDirectoryStates(wc, true, false, true, -1).size());
            assertNull(event(200));

            // A directory without a state is a changed directory.
            assertEquals("ok", client.remove(true, wc + "/sub"));
            assertEquals(Arrays.asList(), client.getDirectoryStates(wc, true, false, true, 5));
            assertEquals(5, client.getDirectoryStates(wc, true, false, true, -1).size());
        }
    }

    @Test
    void refreshNotifiesListeners() throws Exception {
        try (StatusCacheClient client = client()) {
            pushTree(client);
            assertEquals("ok", client.refresh(wc, true, false, true));
            assertEquals(LocationBuilder.fromPath(url(wc)), event(1000));
            assertEquals(LocationBuilder.fromPath(url(wc + "/sub")), event(1000));

            // Deferred changes of one path are delivered once.
            assertEquals("ok", client.refresh(wc + "/sub", false, true, false));
            assertEquals("ok", client.refresh(wc + "/sub", true, true, false));
            assertNull(event(300));
            assertEquals(LocationBuilder.fromPath(url(wc + "/sub")), event(2000));
            assertNull(event(1500));
        }
    }

    @Test
    void getStatesAnswersLines() throws Exception {
        try (StatusCacheClient client = client()) {
            pushTree(client);
            String unknown = temp.resolve("none/x.txt").toString();
            assertEquals(Arrays.asList("FILE MODIFIED NONE r7 " + wc + File.separator + "a.txt", "unknown " + unknown),
                    client.getStates(wc + "/a.txt", unknown));
            // An unknown path asks for a scan of its directory.
            assertEquals(LocationBuilder.fromPath(url(temp.resolve("none").toString())), event(2000));
        }
    }

    @Test
    void brokenRulesAnswerError() throws IOException {
        try (StatusCacheClient client = client()) {
            client.command("begin-update");
            assertEquals("ok", client.answer());
            assertEquals("ok", client.open("update-open", wc, true));
            assertEquals("error", client.open("update-close", wc + "/sub", true));
            assertEquals(-1, client.read());
        }
        try (StatusCacheClient client = client()) {
            client.command("begin-update");
            assertEquals("ok", client.answer());
            assertEquals("ok", client.open("update-open", wc, true));
            assertEquals("error", client.update(temp.toString(), "x.txt:FILE:NONE"));
            assertEquals(-1, client.read());
        }
    }
}
