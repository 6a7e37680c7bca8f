package com.miratra.openapi.deprecated.talvatra.command.update;

import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A path to be updated, with the depth of its update.
 */
public interface UpdateEntry {
    @NotNull
    Path getPath();

    @NotNull
    SvnDepth getDepth();
}
