package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commit packet, a modifiable {@link CommitSet}.
 */
public interface CommitPacket extends CommitSet {
  /**
   * Sets commit message.
   */
  void setMessage(@Nullable String message);

  /**
   * Takes an item from getItems of this packet; must not be null.
   */
  boolean removeItem(@NotNull CommitItem item);

  /**
   * Takes a suggestion from getMoveSuggestions, which lists only those not processed yet.
   */
  boolean removeSuggestion(@NotNull CommitMoveSuggestion suggestion);

  /**
   * Returns all move suggestions not processed yet.
   */
  @NotNull
  Set<CommitMoveSuggestion> getMoveSuggestions();

  /**
   * Setter counterpart of CommitSet#getFilesToUnlock; must not be null.
   */
  void setFilesToUnlock(@NotNull Set<Path> filesToUnlock);
}
