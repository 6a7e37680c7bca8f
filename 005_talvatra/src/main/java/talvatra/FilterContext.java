package talvatra;

/**
 * Where a filter of the file table is applied: the directory whose files are filtered.
 */
public final class FilterContext {
    private final DirectoryNode directory;

    public FilterContext(DirectoryNode directory) {
        this.directory = directory;
    }

    public DirectoryNode getDirectory() {
        return directory;
    }
}
