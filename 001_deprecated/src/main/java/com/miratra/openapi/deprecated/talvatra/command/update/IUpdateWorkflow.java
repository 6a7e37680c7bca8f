package com.miratra.openapi.deprecated.talvatra.command.update;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin work before and after an update.
 */
public interface IUpdateWorkflow {
    /**
     * Called before the update.
     *
     * @return the entries to update, the given ones or others made by
     *         {@link UpdateWorkflowServices#createUpdateEntry}
     */
    @NotNull
    Set<UpdateEntry> preCommand(@NotNull Set<UpdateEntry> entries, @NotNull SvnClients clients);

    /**
     * Called after the update with each updated path and the revision it was updated to.
     */
    void postCommand(@NotNull Map<Path, Long> pathRevisions, @NotNull SvnClients clients);
}
