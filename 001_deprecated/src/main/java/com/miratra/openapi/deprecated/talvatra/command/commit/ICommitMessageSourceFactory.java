package com.miratra.openapi.deprecated.talvatra.command.commit;

import org.jetbrains.annotations.Nullable;

/**
 * Factory for commit message sources, for example, for opening a commit message dialog.
 */
public interface ICommitMessageSourceFactory {
  /**
   * Creates a commit message source if possible.
   * <p>
   * The commit message is obtained by
   * {@link ICommitMessageSource#getCommitMessage(com.miratra.openapi.deprecated.util.Consumer)}.
   *
   * @param services
   *          services handy for implementing the commit message source Ui.
   * @return
   *          commit message source, or {@code null} if it is not applicable.
   */
  @Nullable
  ICommitMessageSource createCommitMessageSource(@Nullable CommitMessageSourceServices services);
}
