package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.thread.JobExecutor;

import org.jetbrains.annotations.NotNull;

/**
 * Toolkit for {@link ICommitMessageSourceFactory}.
 */
public interface CommitMessageSourceServices {
  /**
   * Returns path to the commit root, i.e., file/directory where the commit is initiated.
   */
  @NotNull
  Path getCommitRootPath();

  /**
   * Returns an interface for displaying dialogs for commit message dialogs.
   */
  @NotNull
  DialogDisplayer getDialogDisplayer();

  /**
   * Returns an interface allowing to run jobs with progress dialog.
   */
  @NotNull
  JobExecutor getJobExecutor();

  /**
   * {@link SvnClients}, for example, for running {@code svn status --xml}.
   */
  @NotNull
  SvnClients getClients();

  /**
   * Returns the bugtraq properties belonging to the commit message.
   */
  @NotNull
  CommitBugtraqProperties getBugtraqProperties();
}
