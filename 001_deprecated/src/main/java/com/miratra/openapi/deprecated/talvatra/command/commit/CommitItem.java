package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.file.TypedPath;

import org.jetbrains.annotations.NotNull;

/**
 * A single item to be committed as part of a commit packet.
 */
public interface CommitItem {
  /**
   * Never null; the item's path within the commit packet.
   */
  @NotNull
  TypedPath getPath();

  /**
   * Returns a type for being shown in UI.
   */
  @NotNull
  CommitItemType getType();
}
