/*
 * Base decorator for a commit workflow that returns the base workflow's configuration, packet,
 * pre-command and post-command phases and forwards packet preparation to it, fitting
 * ICommitWorkflowFactory.createWorkflow, which receives a base workflow to build on.
 */
package com.miratra.openapi.deprecated.talvatra.command.commit;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

abstract public class FilterCommitWorkflow implements ICommitWorkflow
{
    /**
     * Workflow that every call is delegated to; fixed at construction.
     */
    @NotNull
    private final ICommitWorkflow baseWorkflow;

    public FilterCommitWorkflow(@NotNull ICommitWorkflow baseWorkflow)
    {
        this.baseWorkflow = baseWorkflow;
    }

    @NotNull
    @Override
    public ICommitConfigurationPhase getConfigurationPhase()
    {
        return baseWorkflow.getConfigurationPhase();
    }

    @NotNull
    @Override
    public List<ICommitPacketPhase> getPacketPhases()
    {
        return baseWorkflow.getPacketPhases();
    }

    @NotNull
    @Override
    public Set<CommitPacket> prepareForPacketPhases(Set<CommitPacket> packets)
    {
        // Passes the set straight on and returns whatever the base workflow returns, with no extra
        // preparation here.
        return baseWorkflow.prepareForPacketPhases(packets);
    }

    @NotNull
    @Override
    public ICommitPreCommandPhase getPreCommandPhase()
    {
        return baseWorkflow.getPreCommandPhase();
    }

    @NotNull
    @Override
    public ICommitPostCommandPhase getPostCommandPhase()
    {
        return baseWorkflow.getPostCommandPhase();
    }
}
