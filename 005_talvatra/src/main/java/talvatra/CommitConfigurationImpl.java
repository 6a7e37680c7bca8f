/*
 * Holds the options of one commit as plain mutable fields with setters, starting at depth INFINITY
 * with every flag false. copy moves them from one CommitConfiguration to another through the
 * interface alone, so it works between any implementations. An option added here must also be
 * added to copy, or it is lost whenever a configuration is copied.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitConfiguration;

/** The options of one commit. */
public final class CommitConfigurationImpl implements CommitConfiguration {
    /**
     * Unlike the flags, depth starts non-null, but setDepth stores whatever it is given, null
     * included.
     */
    private SvnDepth depth = SvnDepth.INFINITY;
    private boolean descendIntoExternals;
    private boolean skipChangeSetOrChangelistEntries;
    private boolean addUnversioned;
    private boolean removeMissing;
    private boolean detectMoves;
    private boolean includeRemovedParents;
    /**
     * Like the other flags, this stays false until set; the class never reads its own flags and
     * gives no defaults beyond these initialisers.
     */
    private boolean includeEmptyParents;

    /**
     * Copies every option of from into to.
     */
    static void copy(CommitConfiguration from, CommitConfiguration to) {
        // Copies the eight options field by field through the getters and setters; afterwards the
        // two objects share only the SvnDepth value itself.
        to.setDepth(from.getDepth());
        to.setDescendIntoExternals(from.isDescendIntoExternals());
        to.setSkipChangeSetOrChangelistEntries(from.isSkipChangeSetOrChangelistEntries());
        to.setAddUnversioned(from.isAddUnversioned());
        to.setRemoveMissing(from.isRemoveMissing());
        to.setDetectMoves(from.isDetectMoves());
        to.setIncludeRemovedParents(from.isIncludeRemovedParents());
        to.setIncludeEmptyParents(from.isIncludeEmptyParents());
    }

    public SvnDepth getDepth() {
        return depth;
    }

    public void setDepth(SvnDepth depth) {
        this.depth = depth;
    }

    public boolean isDescendIntoExternals() {
        return descendIntoExternals;
    }

    public void setDescendIntoExternals(boolean descendIntoExternals) {
        this.descendIntoExternals = descendIntoExternals;
    }

    public boolean isSkipChangeSetOrChangelistEntries() {
        return skipChangeSetOrChangelistEntries;
    }

    public void setSkipChangeSetOrChangelistEntries(boolean skipChangeSetOrChangelistEntries) {
        this.skipChangeSetOrChangelistEntries = skipChangeSetOrChangelistEntries;
    }

    public boolean isAddUnversioned() {
        return addUnversioned;
    }

    public void setAddUnversioned(boolean addUnversioned) {
        this.addUnversioned = addUnversioned;
    }

    public boolean isRemoveMissing() {
        return removeMissing;
    }

    public void setRemoveMissing(boolean removeMissing) {
        this.removeMissing = removeMissing;
    }

    public boolean isDetectMoves() {
        return detectMoves;
    }

    public void setDetectMoves(boolean detectMoves) {
        this.detectMoves = detectMoves;
    }

    public boolean isIncludeRemovedParents() {
        return includeRemovedParents;
    }

    public void setIncludeRemovedParents(boolean includeRemovedParents) {
        this.includeRemovedParents = includeRemovedParents;
    }

    public boolean isIncludeEmptyParents() {
        return includeEmptyParents;
    }

    public void setIncludeEmptyParents(boolean includeEmptyParents) {
        this.includeEmptyParents = includeEmptyParents;
    }
}
