/*
 * Fixed set of commit item kinds, built as a final class with a private constructor so the public
 * constants are the only instances; code compares them by reference and shows them through
 * toString, which yields the lower-case hyphenated id each constant was created with.
 */
package com.miratra.openapi.deprecated.talvatra.command.commit;

import org.jetbrains.annotations.NotNull;

/**
 * Enumeration of commit item types.
 */
public final class CommitItemType {
  /**
   * Added.
   */
  @NotNull
  public static final CommitItemType ADDED = new CommitItemType("added");

  /**
   * Changed case.
   */
  @NotNull
  public static final CommitItemType CASE_CHANGED = new CommitItemType("case-changed");

  /**
   * Copied.
   */
  @NotNull
  public static final CommitItemType COPIED = new CommitItemType("copied");

  /**
   * Moved.
   */
  @NotNull
  public static final CommitItemType MOVED = new CommitItemType("moved");

  /**
   * Empty parent.
   */
  @NotNull
  public static final CommitItemType EMPTY_PARENT = new CommitItemType("empty-parent");

  /**
   * Missing.
   */
  @NotNull
  public static final CommitItemType MISSING = new CommitItemType("missing");

  /**
   * Modified content.
   */
  @NotNull
  public static final CommitItemType MODIFIED_CONTENT = new CommitItemType("modified-content");

  /**
   * Modified properties.
   */
  @NotNull
  public static final CommitItemType MODIFIED_PROPERTIES = new CommitItemType("modified-properties");

  /**
   * Modified content and properties.
   */
  @NotNull
  public static final CommitItemType MODIFIED_CONTENT_PROPERTIES = new CommitItemType("modified-content-properties");

  /**
   * Removed.
   */
  @NotNull
  public static final CommitItemType REMOVED = new CommitItemType("removed");

  /**
   * Replaced.
   */
  @NotNull
  public static final CommitItemType REPLACED = new CommitItemType("replaced");

  /**
   * Uncommitable.
   */
  @NotNull
  public static final CommitItemType UNCOMMITABLE = new CommitItemType("uncommitable");

  /**
   * Unversioned.
   */
  @NotNull
  public static final CommitItemType UNVERSIONED = new CommitItemType("unversioned");

  /**
   * Id text given at construction, e.g. "modified-content" for MODIFIED_CONTENT; it is the
   * object's only state and plays no part in equality, since equals and hashCode are inherited
   * from Object.
   */
  private final String id;

  /**
   * Private so no instances beyond the constants above can be created; a new kind needs a new
   * constant here.
   */
  private CommitItemType(@NotNull String id) {
    this.id = id;
  }

  /**
   * Returns the id unchanged, so printing MISSING gives "missing".
   */
  @Override
  @NotNull
  public String toString() {
    return id;
  }
}
