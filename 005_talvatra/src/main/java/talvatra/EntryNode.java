package talvatra;

import org.apache.subversion.javahl.types.Status;

/**
 * A file or directory of a working copy, with what ISVNClient.status told about it.
 */
public abstract class EntryNode implements Node {
    private final DirectoryNode parent;
    private final EntryPath path;
    private String url;
    private Long revision;
    private boolean versioned;
    private String repositoryRoot;

    EntryNode(DirectoryNode parent, EntryPath path) {
        this.parent = parent;
        this.path = path;
    }

    /**
     * Takes over the entry's status; the subclasses derive their state from it.
     */
    void setStatus(Status status) {
        this.url = status.getUrl();
        this.revision = status.getRevisionNumber() >= 0 ? Long.valueOf(status.getRevisionNumber()) : null;
        this.versioned = status.isManaged() || status.getRepositoryNodeStatus() == Status.Kind.added;
    }

    public String getName() {
        return path.getName();
    }

    public EntryPath getPath() {
        return path;
    }

    /**
     * Null for a working copy's root.
     */
    public DirectoryNode getParent() {
        return parent;
    }

    /**
     * Null when the entry is not under version control.
     */
    public SvnUrl getUrl() {
        return url != null ? SvnUrl.parse(url, true) : null;
    }

    /**
     * The entry's URL with the repository root of its working copy, which its root holds.
     */
    public RepositoryLocation.Info getRepositoryInfo() {
        EntryNode root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return new RepositoryLocation.Info(root.repositoryRoot, url);
    }

    void setRepositoryRoot(String repositoryRoot) {
        this.repositoryRoot = repositoryRoot;
    }

    public Long getRevision() {
        return revision;
    }

    public boolean isVersioned() {
        return versioned;
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
