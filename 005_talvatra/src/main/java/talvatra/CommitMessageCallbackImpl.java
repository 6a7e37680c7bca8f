/*
 * Supplies the commit message that Subversion asks for during a commit, and the message is fixed
 * when the object is made.
 */
package talvatra;

import java.util.Set;

import org.apache.subversion.javahl.callback.CommitMessageCallback;

/**
 * Gives one fixed message to every commit.
 */
final class CommitMessageCallbackImpl implements CommitMessageCallback {
    private final String message;

    CommitMessageCallbackImpl(String message) {
        this.message = message;
    }

    /**
     * The items set is ignored, so a commit with any number of items gets the same text, null
     * included.
     */
    public String getLogMessage(Set items) {
        return message;
    }
}
