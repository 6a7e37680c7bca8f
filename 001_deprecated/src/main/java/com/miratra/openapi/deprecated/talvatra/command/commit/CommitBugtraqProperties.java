package com.miratra.openapi.deprecated.talvatra.command.commit;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Bug tracker settings to support synchronized commit messages.
 */
public interface CommitBugtraqProperties {
  /** URL of bugtraq (contains placeholder "%BUGID%") */
  @Nullable
  String getURL();

  /** Whether to warn when no issue is referenced in the commit message */
  boolean isWarnIfNoIssue();

  /** The label used to show the bug/issue tracker context menu item */
  @Nullable
  String getLabel();

  /** Message to be filled in when the bugtraq issue has been inserted. */
  @Nullable
  String getMessage();

  /** Whether the bugtraq issue is a number. */
  boolean isNumber();

  /**
   * Whether the issue needs to be appended to the existing commit message.
   */
  boolean isAppend();

  /**
   * Regular expression matching the bug IDs in log messages.
   * <p>
   * It contains one grouping pattern whose contents are extracted as bug ID and inserted into the URL
   * in place of {@code %BUGID%}.
   */
  @Nullable
  String getLogBugIdRegEx();

  /**
   * The log part regular expression defines how parts of commit messages are transformed into bug ids.
   */
  @Nullable
  String getLogPartRegEx();

  /**
   * Parse the IDs from a commit message.
   *
   * @param commitMessage
   *          the commit message
   *
   * @return list of bugtraq IDs
   */
  @Nullable
  List<String> parseIssueIds(String commitMessage);
}
