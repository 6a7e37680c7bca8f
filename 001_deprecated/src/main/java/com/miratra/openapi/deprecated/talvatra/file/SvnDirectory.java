package com.miratra.openapi.deprecated.talvatra.file;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the project window, with its SVN state.
 */
public interface SvnDirectory {
    @NotNull
    Path getPath();

    /**
     * Returns the working revision, or null if the directory has none.
     */
    @Nullable
    Long getRevisionAt();

    /**
     * Returns the repository URL, or null if the directory has none.
     */
    @Nullable
    String getURLString();

    boolean isFile();

    boolean isDirectory();

    /**
     * Returns this, or null if this is no file.
     */
    @Nullable
    SvnFile toFile();

    /**
     * Returns this, or null if this is no directory.
     */
    @Nullable
    SvnDirectory toDirectory();

    /**
     * Returns the local state, or null if it is not known.
     */
    @Nullable
    SvnDirectoryLocalState getLocalState();
}
