package com.miratra.openapi.deprecated.talvatra.file;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An SVN property of a file.
 */
public interface SvnProperty {
    @NotNull
    String getName();

    /**
     * Returns the value as text, or null if it is binary.
     */
    @Nullable
    String getString();

    @NotNull
    byte[] getBytes();

    boolean isString();

    boolean isBinary();
}
