package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A set of items to be committed and commit message.
 */
public interface CommitSet {
  /**
   * Returns commit message.
   */
  @Nullable
  String getMessage();

  /**
   * Returns items to be committed.
   */
  @NotNull
  Set<CommitItem> getItems();

  /**
   * Returns working copy root where the commit is performed.
   */
  @NotNull
  Path getCommitRoot();

  /**
   * Returns URL of commit root.
   */
  @NotNull
  String getCommitRootURL();

  /**
   * Returns URL of repository root.
   */
  @NotNull
  String getRepositoryRootURL();

  /**
   * Returns all files to release locking on them by the commit.
   */
  @NotNull
  Set<Path> getFilesToUnlock();

  /**
   * Returns bugtraq properties.
   */
  @Nullable
  CommitBugtraqProperties getBugtraqProperties();
}
