package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A client speaking the status cache protocol as CommandProcessor reads it: a frame byte, the
 * command as UTF and its arguments in DataOutputStream form.
 */
final class StatusCacheClient implements Closeable {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    StatusCacheClient(int port) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    DataOutputStream command(String command) throws IOException {
        out.writeByte(1);
        out.writeUTF(command);
        return out;
    }

    String answer() throws IOException {
        out.flush();
        return in.readUTF();
    }

    String setCacheRoots(boolean clear, String... roots) throws IOException {
        command("set-cache-roots").writeInt(roots.length);
        for (String root : roots) {
            out.writeUTF(root);
        }
        out.writeBoolean(clear);
        return answer();
    }

    List<String> getCacheRoots() throws IOException {
        command("get-cache-roots").flush();
        List<String> roots = new ArrayList<String>();
        for (int i = in.readInt(); i > 0; i--) {
            roots.add(in.readUTF());
        }
        return roots;
    }

    String open(String command, String root, boolean recursive) throws IOException {
        command(command).writeUTF(root);
        out.writeBoolean(recursive);
        return answer();
    }

    /**
     * One update: the parent, then entries written as "name:KIND:CHANGE" (directories get info).
     */
    String update(String parent, String... entries) throws IOException {
        command("update").writeUTF(parent);
        out.writeInt(entries.length);
        for (String entry : entries) {
            String[] parts = entry.split(":");
            EntryKind kind = EntryKind.valueOf(parts[1]);
            out.writeUTF(parts[0]);
            StateRecord.write(out, kind, ChangeKind.valueOf(parts[2]), ConflictKind.NONE, kind == EntryKind.DIRECTORY ? "dir" : null, false, 7);
        }
        return answer();
    }

    /**
     * begin-update, update-open, one update per listing (parent, entries...), update-close and
     * end-update, each answered with ok.
     */
    void push(String root, boolean recursive, String[]... listings) throws IOException {
        command("begin-update");
        assertEquals("ok", answer());
        assertEquals("ok", open("update-open", root, recursive));
        for (String[] listing : listings) {
            String[] entries = new String[listing.length - 1];
            System.arraycopy(listing, 1, entries, 0, entries.length);
            assertEquals("ok", update(listing[0], entries));
        }
        assertEquals("ok", open("update-close", root, recursive));
        command("end-update");
        assertEquals("ok", answer());
    }

    /**
     * The reply as lines: each block's URL, then "  name KIND CHANGE" per entry; empty for a
     * lone false.
     */
    List<String> getDirectoryStates(String context, boolean recursive, boolean promote, boolean directories, int maxChildCount) throws IOException {
        command("get-directory-states").writeUTF(context);
        out.writeBoolean(recursive);
        out.writeBoolean(promote);
        out.writeBoolean(directories);
        out.writeInt(maxChildCount);
        out.flush();

        List<String> lines = new ArrayList<String>();
        while (in.readBoolean()) {
            String url = in.readUTF();
            lines.add(url);
            for (int i = in.readInt(); i > 0; i--) {
                String name = in.readUTF();
                StateRecord record = StateRecord.read(SvnPath.child(SvnPath.of(url), name), in);
                lines.add("  " + name + " " + record.getKind() + " " + record.getChangeKind());
            }
        }
        return lines;
    }

    String refresh(String path, boolean recursive, boolean noScan, boolean immediate) throws IOException {
        command("refresh").writeUTF(path);
        out.writeBoolean(recursive);
        out.writeBoolean(noScan);
        out.writeBoolean(immediate);
        return answer();
    }

    String remove(boolean recursive, String... paths) throws IOException {
        command("remove").writeBoolean(recursive);
        out.writeInt(paths.length);
        for (String path : paths) {
            out.writeUTF(path);
        }
        return answer();
    }

    /**
     * The dump's lines up to the closing EOF line.
     */
    List<String> dump(String root) throws IOException {
        command("dump").writeUTF(root);
        out.flush();
        List<String> lines = new ArrayList<String>();
        for (String line = readLine(); !line.equals("EOF"); line = readLine()) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * get-states ends the binary protocol: the paths go as lines, closed by an empty line, and
     * every line until the server closes is returned.
     */
    List<String> getStates(String... paths) throws IOException {
        StringBuilder request = new StringBuilder("get-states\n");
        for (String path : paths) {
            request.append(path).append('\n');
        }
        out.write(request.append('\n').toString().getBytes());
        out.flush();
        List<String> lines = new ArrayList<String>();
        for (String line = readLine(); line != null; line = readLine()) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * A text line read byte by byte, so no binary answer after it is consumed; null at the end.
     */
    String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() > 0 ? line.toString() : null;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString();
    }

    /**
     * Reads the end of the stream: -1 once the server closed the connection.
     */
    int read() throws IOException {
        return in.read();
    }

    @Override
    public void close() throws IOException {
        try {
            out.writeByte(0);
        } catch (IOException e) {
            // The server already ended the session.
        } finally {
            socket.close();
        }
    }
}
