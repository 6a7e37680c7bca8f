package com.miratra.openapi.deprecated.talvatra.file;

/**
 * Local state of a directory in its working copy.
 */
public enum SvnDirectoryLocalState {
    ADDED,
    AUXILIARY,
    CONFLICT,
    COPIED,
    HISTORY_SCHEDULED,
    HISTORY_SCHEDULED_MODIFIED,
    IGNORED,
    INCOMPLETE,
    MISSING,
    MODIFIED,
    MOVED,
    NESTED_ROOT,
    OBSTRUCTED,
    REMOTE,
    REMOVED,
    REPLACED,
    UNCHANGED,
    UNVERSIONED
}
