/*
 * Writes each visited cached state as debug text. Each state gets a status symbol, M or a dot for
 * the modified flag, and its URL, size and path with the dump prefix cut off. One indented line
 * follows per child entry.
 */
package talvatra;

import java.io.PrintWriter;

class StateDumper implements StateVisitor {
    final String prefix;
    final PrintWriter writer;
    final StatusCache cache;

    StateDumper(StatusCache cache, String prefix, PrintWriter writer) {
        this.cache = cache;
        this.prefix = prefix;
        this.writer = writer;
    }

    @Override
    public void visit(CachedState state) {
        // substring throws if the line is shorter than the prefix. The prefix is the dump root
        // passed by StatusCache.dump.
        String statusLine = (state.getPath().getUrl() + " " + state.getSize() + " (" + state.getPath().getPath() + ")").substring(prefix.length());
        StringBuffer out = new StringBuffer();
        out.append(state.getStatus().getSymbol());
        out.append(state.isModified() ? "M" : ".");
        out.append(" ");
        out.append(statusLine);

        writer.println(out.toString());

        for (ChildEntry child : state.getChildren()) {
             // The child lines are padded to the length of the status line.
             writer.println(child + " " + Strings.repeat("", statusLine.length(), ' ') + child.getPath().getName() + " (" + child.getPath().getDisplayName() + ")");
        }
    }
}
