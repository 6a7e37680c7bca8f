package com.miratra.openapi.deprecated.talvatra.file;

import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of the project window, with its SVN state.
 */
public interface SvnFile {
    @NotNull
    Path getPath();

    /**
     * Returns the working revision, or null if the file has none.
     */
    @Nullable
    Long getRevisionAt();

    /**
     * Returns the repository URL, or null if the file has none.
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
    SvnFileLocalState getLocalState();

    /**
     * Returns the attributes that file table columns and filters stored for this file.
     */
    @NotNull
    SvnFileExtendedAttributes getExtendedAttributes();
}
