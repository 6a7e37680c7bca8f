package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.file.Path;

import org.jetbrains.annotations.Nullable;

/**
 * Possible source of the move suggestion.
 */
public interface CommitMoveSuggestionSource {
  /**
   * Returns the source or {@code null} in case of "no source" option.
   */
  @Nullable
  Path getSource();

  /**
   * Returns probability of this as a source within one suggestion.
   */
  double getProbability();
}
