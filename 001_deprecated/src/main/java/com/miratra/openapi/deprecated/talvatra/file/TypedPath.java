package com.miratra.openapi.deprecated.talvatra.file;

/**
 * A path known to be a file or a directory.
 */
public interface TypedPath extends Path {
    boolean isFile();

    boolean isDirectory();
}
