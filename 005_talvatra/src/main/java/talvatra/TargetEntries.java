package talvatra;

import java.util.List;

/**
 * The entries to update and the missing parent directories to update before them.
 */
public final class TargetEntries {
    private final List entries;
    private final List parentDirectories;

    public TargetEntries(List entries, List parentDirectories) {
        this.entries = entries;
        this.parentDirectories = parentDirectories;
    }

    /**
     * The EntryNodes to update.
     */
    public List getEntries() {
        return entries;
    }

    /**
     * The DirectoryNodes that do not exist locally yet.
     */
    public List getParentDirectories() {
        return parentDirectories;
    }
}
