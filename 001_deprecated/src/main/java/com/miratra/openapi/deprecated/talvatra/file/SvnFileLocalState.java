package com.miratra.openapi.deprecated.talvatra.file;

/**
 * Local state of a file in its working copy.
 */
public enum SvnFileLocalState {
    ADDED,
    CASE_CHANGED,
    CONFLICT,
    COPIED,
    HISTORY_SCHEDULED,
    HISTORY_SCHEDULED_MODIFIED,
    IGNORED,
    INACCESSIBLE,
    MERGED,
    MISSING,
    MODIFIED,
    MOVED,
    OBSTRUCTED,
    PHANTOM,
    REMOTE,
    REMOVED,
    REPLACED,
    UNCHANGED,
    UNVERSIONED
}
