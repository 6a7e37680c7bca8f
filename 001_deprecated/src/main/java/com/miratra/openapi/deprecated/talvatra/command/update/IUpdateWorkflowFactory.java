package com.miratra.openapi.deprecated.talvatra.command.update;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the plugin's workflow for each update.
 */
public interface IUpdateWorkflowFactory {
    @NotNull
    IUpdateWorkflow createWorkflow(@NotNull UpdateWorkflowServices services);
}
