package com.miratra.openapi.deprecated.talvatra.command;

/**
 * Depth of an SVN operation.
 */
public enum SvnDepth {
    /** The target only. */
    EMPTY,
    /** The target and its files. */
    FILES,
    /** The target and its files and directories. */
    IMMEDIATES,
    /** The target and everything below it. */
    INFINITY
}
