/*
 * A file entry of the tree: a leaf with no children, whose file state is derived from its status
 * each time the status is set. Free-form attributes live in a map that table cells and filters
 * read through the RowNode view, which is the node itself. A one-way flag records that the file's
 * properties have been read.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.subversion.javahl.types.Status;

/** A file of a working copy. */
public final class FileNode extends EntryNode implements TableRow, RowNode, PropertyNode {
    private final Map attributes = new HashMap();
    private FileStateKind state;
    private boolean propertiesRead;

    FileNode(DirectoryNode parent, EntryPath path) {
        super(parent, path);
    }

    @Override
    void setStatus(Status status) {
        super.setStatus(status);
        // Recomputed with each status, so it never lags behind it; null until the first setStatus.
        this.state = FileStateKind.of(status);
    }

    public FileStateKind getFileState() {
        return state;
    }

    public Iterator getChildren() {
        return Collections.emptyIterator();
    }

    /**
     * The view of the attribute map that table cells and filters read.
     */
    public RowNode getAttributes() {
        return this;
    }

    public RowNode getNode() {
        return this;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    boolean isPropertiesRead() {
        return propertiesRead;
    }

    /**
     * Nothing resets the flag; once set it stays true.
     */
    void setPropertiesRead() {
        propertiesRead = true;
    }
}
