/*
 * Answers a stream of path lines with one output line each, until the input ends or an empty line
 * arrives. Each path is looked up, through a short-lived session, as a child entry of the cached
 * state found for that same path. A miss writes unknown and asks for a refresh of the path's
 * parent.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/** Answers get-states. */
final class StateExporter {
    private final StateDatabase store;
    private final BufferedReader reader;
    private final PrintWriter writer;
    private final ExportContext context;

    StateExporter(StateDatabase store, BufferedReader reader, Writer writer, ExportContext context) {
        this.store = store;
        this.reader = reader;
        this.writer = new PrintWriter(writer);
        this.context = context;
    }

    /**
     * A path the cache has no entry for asks for a rescan of its directory.
     */
    void export() throws IOException {
        String line;
        while ((line = reader.readLine()) != null && line.length() > 0) {
            SvnPath path = SvnPath.of(line);
            ChildEntry entry = null;
            CacheSession session = store.openSession();
            try {
                CachedState parentState = session.get(path);
                if (parentState != null) {
                    entry = parentState.getChild(path);
                }
            } finally {
                // Commits in finally, so the session ends even when the lookup throws.
                session.commit(true);
            }

            if (entry == null && path.parent() != null) {
                context.requestRefresh(path.parent());
            }
            writer.println((entry != null ? entry.toString() : "unknown") + " " + path.getDisplayName());
            writer.flush();
        }
    }
}
