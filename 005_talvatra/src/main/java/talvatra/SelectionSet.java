package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The files selected in the file table, in table order.
 */
public final class SelectionSet {
    public static final SelectionSet EMPTY = new SelectionSet(Collections.emptyList());

    /**
     * States of files that are not a versioned file on disk.
     */
    private static final Set INVALID_STATES = EnumSet.copyOf(Arrays.asList(FileStateKind.UNVERSIONED, FileStateKind.IGNORED,
        FileStateKind.REMOTE_ONLY, FileStateKind.MISSING, FileStateKind.OBSTRUCTED, FileStateKind.INACCESSIBLE, FileStateKind.PHANTOM));

    private final List files;

    public SelectionSet(List files) {
        this.files = Collections.unmodifiableList(files);
    }

    public int size() {
        return files.size();
    }

    public List getFiles() {
        return files;
    }

    /**
     * The file when exactly one is selected, else null.
     */
    public FileNode getSingleFile() {
        return files.size() == 1 ? (FileNode) files.get(0) : null;
    }

    /**
     * True when every selected file is a versioned file on disk.
     */
    public boolean hasValidState() {
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            FileStateKind state = ((FileNode) it.next()).getFileState();
            if (state == null || INVALID_STATES.contains(state)) {
                return false;
            }
        }
        return true;
    }
}
