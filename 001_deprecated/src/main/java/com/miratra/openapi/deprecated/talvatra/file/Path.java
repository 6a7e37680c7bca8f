package com.miratra.openapi.deprecated.talvatra.file;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A file or directory of a working copy.
 */
public interface Path {
    /**
     * Returns the path relative to the project root it belongs to; empty for the
     * project root itself.
     */
    @NotNull
    String getRelativePath();

    @NotNull
    File getFile();
}
