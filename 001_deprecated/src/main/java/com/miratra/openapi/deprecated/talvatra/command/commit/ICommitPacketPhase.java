package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for a configurable phase of the commit operation working on commit packets.
 *
 * @see ICommitWorkflow
 */
public interface ICommitPacketPhase {

  /**
   * Returns the ID of this phase.
   */
  @NotNull
  String getID();

  /**
   * Returns an {@link ICommitPhaseUi} for this phase.
   */
  @NotNull
  ICommitPhaseUi getUi();

  /**
   * Initialise this instance for the given project.
   */
  void initialize(@NotNull Project project);

  /**
   * Returns {@code true} if this phase can be shown for the current phase state, return {@code false} to
   * skip it.
   */
  boolean isApplicable(@NotNull CommitPacketPhaseState state);

  /**
   * Use commit packets of the phase state for updating this instance.
   */
  void updateFrom(@NotNull CommitPacketPhaseState state);

  /**
   * On this phase ended, update commit packets in the phase state.
   * <p>
   * Then, call {@code successRunnable.run()} to signal the phase has not been aborted and continue into the next
   * phase.
   * <p>
   * If the phase is aborted, do not call the runnable.
   */
  void updateTo(@NotNull CommitPacketPhaseState state, final @NotNull Runnable successRunnable);

  /**
   * Called before the Ui is shown, for updating widgets appropriately.
   */
  void beforeShowing();

  /**
   * Clean up resources of this phase.
   */
  void cleanup(boolean cancelled);
}
