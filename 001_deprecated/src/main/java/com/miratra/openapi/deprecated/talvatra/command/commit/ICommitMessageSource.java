package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.util.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * A way of obtaining a commit message, created by ICommitMessageSourceFactory.
 */
public interface ICommitMessageSource {
  /**
   * Name, usually shown in Ui. For example, buttons, menu items, etc.
   */
  @NotNull
  String getMenuItemName();

  /**
   * Take the relevant action, for example, open a dialog for writing commit message manually.
   * <p>
   * Must call {@code messageConsumer.consumer(message)} with the resulting commit message on successfully obtaining the
   * message, or not at all to cancel.
   */
  void getCommitMessage(@NotNull Consumer<String> messageConsumer);

  /**
   * Releases whatever this source holds once it is no longer needed.
   */
  void cleanup();
}
