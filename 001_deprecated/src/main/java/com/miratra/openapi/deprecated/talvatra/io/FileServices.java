package com.miratra.openapi.deprecated.talvatra.io;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * File helpers for plugins.
 */
public interface FileServices {
    /**
     * Creates a new empty temporary file with the given suffix.
     */
    @NotNull
    File createTempFile(@NotNull String suffix);
}
