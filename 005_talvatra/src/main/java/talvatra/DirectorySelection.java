package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The directories selected in the navigation tree.
 */
public final class DirectorySelection {
    public static final DirectorySelection EMPTY = new DirectorySelection(Collections.emptySet());

    /**
     * States of directories that are not a versioned directory on disk.
     */
    private static final Set INVALID_STATES = EnumSet.copyOf(Arrays.asList(DirStateKind.UNVERSIONED, DirStateKind.IGNORED,
        DirStateKind.REMOTE_ONLY, DirStateKind.MISSING, DirStateKind.OBSTRUCTED, DirStateKind.INCOMPLETE));

    private final Set directories;

    public DirectorySelection(Set directories) {
        this.directories = Collections.unmodifiableSet(new LinkedHashSet(directories));
    }

    public Set getDirectories() {
        return directories;
    }

    /**
     * The directory when exactly one is selected, else null.
     */
    public DirectoryNode getSingleDirectory() {
        return directories.size() == 1 ? (DirectoryNode) directories.iterator().next() : null;
    }

    /**
     * True when every selected directory is a versioned directory on disk; a nested working copy
     * root counts only when allowNestedRoot is set.
     */
    public boolean hasValidState(boolean allowNestedRoot) {
        for (Iterator it = directories.iterator(); it.hasNext(); ) {
            DirStateKind state = ((DirectoryNode) it.next()).getDirectoryState();
            if (state == null || INVALID_STATES.contains(state) || (state == DirStateKind.NESTED_ROOT && !allowNestedRoot)) {
                return false;
            }
        }
        return true;
    }
}
