package com.miratra.openapi.deprecated.talvatra.command;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.jetbrains.annotations.NotNull;

/**
 * Creates SVN clients configured like the application's own.
 */
public interface SvnClients {
    /**
     * Creates a new client; the caller disposes it.
     */
    @NotNull
    ISVNClient createClient();

    /**
     * Returns a callback that gives the message to every commit, copy or other change of the
     * repository.
     */
    @NotNull
    CommitMessageCallback getCommitMessageCallback(@NotNull String commitMessage);
}
