package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Move suggestion representing one destination and many possible sources.
 */
public interface CommitMoveSuggestion {
  /**
   * Returns destination of the move or {@code null} if it is not chosen.
   */
  @Nullable
  Path getTo();

  /**
   * Returns all source candidates for this move.
   */
  @NotNull
  Set<CommitMoveSuggestionSource> getSources();
}
