package com.miratra.openapi.deprecated.talvatra.command.commit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Configuration phase with global settings applicable for 1 to N {@link CommitPacket}s.
 */
public interface ICommitConfigurationPhase {
  /**
   * Stores the current configuration into the given one.
   *
   * @see #setConfiguration(CommitConfiguration)
   */
  void getConfiguration(@NotNull CommitConfiguration configuration);

  /**
   * Sets the configuration, which can be changed by the user during the configuration phase.
   *
   * @see #getConfiguration(CommitConfiguration)
   */
  void setConfiguration(@NotNull CommitConfiguration configuration);

  /**
   * Returns an {@link ICommitPhaseUi} for this phase, or {@code null} if there is none.
   */
  @Nullable
  ICommitPhaseUi getUi();
}
