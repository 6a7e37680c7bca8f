/*
 * Mutable holder of commit options, a nullable depth and seven boolean flags, each as a
 * getter/setter pair; the configuration phase's getConfiguration writes its settings into such an
 * instance and setConfiguration takes them from one.
 */
package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;

import org.jetbrains.annotations.Nullable;

/**
 * Options for commit command.
 */
public interface CommitConfiguration {
  /** Limits the depth of the operation */
  @Nullable
  SvnDepth getDepth();

  /**
   * Accepts null, matching getDepth, which may return null.
   */
  void setDepth(@Nullable SvnDepth depth);

  boolean isDescendIntoExternals();

  void setDescendIntoExternals(boolean descendIntoExternals);

  boolean isSkipChangeSetOrChangelistEntries();

  void setSkipChangeSetOrChangelistEntries(boolean skipChangeSetOrChangelistEntries);

  boolean isAddUnversioned();

  void setAddUnversioned(boolean addUnversioned);

  boolean isRemoveMissing();

  void setRemoveMissing(boolean removeMissing);

  boolean isDetectMoves();

  void setDetectMoves(boolean detectMoves);

  boolean isIncludeRemovedParents();

  void setIncludeRemovedParents(boolean includeRemovedParents);

  boolean isIncludeEmptyParents();

  void setIncludeEmptyParents(boolean includeEmptyParents);
}
