/*
 * Holds a working-copy directory and its child entries in a TreeMap keyed by name, so iteration
 * and the directory and file lists come out sorted by name; setStatus derives the directory's
 * state and remote status from the same Status the base class reads.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.subversion.javahl.types.Status;

/**
 * A directory of a working copy with its files and directories, sorted by name.
 */
public final class DirectoryNode extends EntryNode {
    /**
     * Keys are child names, so adding a child whose name is already present replaces the earlier
     * one.
     */
    private final Map children = new TreeMap();
    /**
     * Stays null until setStatus runs.
     */
    private DirStateKind state;
    private RemoteStatus remoteStatus;

    DirectoryNode(DirectoryNode parent, EntryPath path) {
        super(parent, path);
    }

    @Override
    void setStatus(Status status) {
        super.setStatus(status);
        this.state = DirStateKind.of(status);
        this.remoteStatus = RemoteStatus.of(status);
    }

    public DirStateKind getDirectoryState() {
        return state;
    }

    /**
     * Null when the repository was not asked.
     */
    public RemoteStatus getRemoteStatus() {
        return remoteStatus;
    }

    public Iterator getChildren() {
        return children.values().iterator();
    }

    EntryNode getChild(String name) {
        return (EntryNode) children.get(name);
    }

    void addChild(EntryNode child) {
        children.put(child.getName(), child);
    }

    public List getDirectories() {
        return childrenOf(DirectoryNode.class);
    }

    public List getFiles() {
        return childrenOf(FileNode.class);
    }

    /**
     * Walks the children in name order and keeps only instances of the given class, so the result
     * is a new list sorted by name.
     */
    private List childrenOf(Class type) {
        List result = new ArrayList();
        for (Iterator it = children.values().iterator(); it.hasNext(); ) {
            Object child = it.next();
            if (type.isInstance(child)) {
                result.add(child);
            }
        }
        return result;
    }
}
