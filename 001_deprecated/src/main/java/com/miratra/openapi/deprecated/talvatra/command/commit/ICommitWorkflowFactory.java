package com.miratra.openapi.deprecated.talvatra.command.commit;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for creating commit workflow objects on demand.
 */
public interface ICommitWorkflowFactory
{
    /**
     * Can wrap baseWorkflow, for example in a FilterCommitWorkflow subclass, to change only some
     * phases.
     */
    @NotNull
    ICommitWorkflow createWorkflow(@NotNull ICommitWorkflow baseWorkflow, @NotNull CommitWorkflowServices commitWorkflowServices);
}
