/*
 * Holds one commit packet: the commit root, its URLs, its bugtraq properties, the items in
 * insertion order, the locked files to unlock and a message. CommitOperation fills the items
 * through the package-private addItem. Workflow phases can only read the items or remove them, and
 * may replace the message and the unlock set. Move suggestions are not supported: the set is
 * always empty and removal always fails.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitItem;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitMoveSuggestion;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The items of one commit below its commit root, with the message they are committed with. */
public final class CommitPacketImpl implements CommitPacket {
    private final Path commitRoot;
    private final String commitRootUrl;
    private final String repositoryRootUrl;
    private final CommitBugtraqProperties bugtraqProperties;
    /**
     * Insertion ordered. CommitItemImpl keeps Object's equals, so a duplicate is only the same
     * instance added again.
     */
    private final Set<CommitItem> items = new LinkedHashSet<CommitItem>();
    /**
     * Replaced as a whole by setFilesToUnlock, and never modified in place.
     */
    private Set<Path> filesToUnlock = new LinkedHashSet<Path>();
    private String message;

    public CommitPacketImpl(Path commitRoot, String commitRootUrl, String repositoryRootUrl, CommitBugtraqProperties bugtraqProperties) {
        this.commitRoot = commitRoot;
        this.commitRootUrl = commitRootUrl;
        this.repositoryRootUrl = repositoryRootUrl;
        this.bugtraqProperties = bugtraqProperties;
    }

    /**
     * Package-private, so outside code cannot add items and can only remove them.
     */
    void addItem(CommitItem item) {
        items.add(item);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Set<CommitItem> getItems() {
        // A read-only view over the live set, so a removeItem made later shows through it.
        return Collections.unmodifiableSet(items);
    }

    public boolean removeItem(CommitItem item) {
        return items.remove(item);
    }

    public Path getCommitRoot() {
        return commitRoot;
    }

    public String getCommitRootURL() {
        return commitRootUrl;
    }

    public String getRepositoryRootURL() {
        return repositoryRootUrl;
    }

    public Set<Path> getFilesToUnlock() {
        return Collections.unmodifiableSet(filesToUnlock);
    }

    public void setFilesToUnlock(Set<Path> filesToUnlock) {
        // Copies the given set, so the caller's later changes do not reach the packet.
        this.filesToUnlock = new LinkedHashSet<Path>(filesToUnlock);
    }

    public CommitBugtraqProperties getBugtraqProperties() {
        return bugtraqProperties;
    }

    public Set<CommitMoveSuggestion> getMoveSuggestions() {
        return Collections.emptySet();
    }

    public boolean removeSuggestion(CommitMoveSuggestion suggestion) {
        // Always false, because there are never suggestions to remove.
        return false;
    }
}
