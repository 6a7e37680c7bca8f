package com.miratra.openapi.deprecated.talvatra.file.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values that file table columns and filters stored for a file, by key.
 */
public interface SvnFileExtendedAttributes {
    /**
     * Returns the value stored under the key, or null.
     */
    @Nullable
    Object getAttribute(@NotNull String key);
}
