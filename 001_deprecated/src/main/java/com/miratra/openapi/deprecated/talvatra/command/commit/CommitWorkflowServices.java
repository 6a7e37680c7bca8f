package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.thread.JobExecutor;

import org.jetbrains.annotations.NotNull;

/**
 * Toolkit for {@link ICommitWorkflowFactory}.
 */
public interface CommitWorkflowServices {
  /**
   * Returns an interface for displaying dialogs in commit packet phases.
   *
   * @see ICommitPacketPhase
   */
  @NotNull
  DialogDisplayer getPacketPhaseDialogDisplayer();

  /**
   * Returns an interface for displaying dialogs in pre-/post-command phases.
   *
   * @see ICommitPreCommandPhase
   * @see ICommitPostCommandPhase
   */
  @NotNull
  DialogDisplayer getPrePostCommandPhaseDialogDisplayer();

  /**
   * Returns an interface allowing to run jobs in commit packet phases.
   *
   * @see ICommitPacketPhase
   */
  @NotNull
  JobExecutor getPacketPhaseJobRunner();

  /**
   * {@link SvnClients} for creating contexts for more complex commit operations.
   */
  @NotNull
  SvnClients getClients();
}
