/*
 * Base decorator for a commit packet phase: it holds another phase and forwards each
 * ICommitPacketPhase call to it unchanged, so a subclass overrides just the calls it wants to
 * alter and inherits delegation for the rest.
 */
package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.project.Project;

import org.jetbrains.annotations.NotNull;

abstract public class FilterCommitPacketPhase implements ICommitPacketPhase
{
    /**
     * Phase that receives every forwarded call; set once in the constructor and never replaced.
     */
    private final ICommitPacketPhase wrappedPhase;

    protected FilterCommitPacketPhase(@NotNull ICommitPacketPhase wrappedPhase)
    {
        this.wrappedPhase = wrappedPhase;
    }

    @NotNull
    @Override
    public String getID()
    {
        return wrappedPhase.getID();
    }

    @NotNull
    @Override
    public ICommitPhaseUi getUi()
    {
        return wrappedPhase.getUi();
    }

    @Override
    public void initialize(@NotNull Project project)
    {
        wrappedPhase.initialize(project);
    }

    @Override
    public boolean isApplicable(@NotNull CommitPacketPhaseState state)
    {
        return wrappedPhase.isApplicable(state);
    }

    @Override
    public void updateFrom(@NotNull CommitPacketPhaseState state)
    {
        wrappedPhase.updateFrom(state);
    }

    @Override
    public void updateTo(@NotNull CommitPacketPhaseState state, @NotNull Runnable successRunnable)
    {
        // The success runnable is passed through as is, so the next phase starts only if the
        // wrapped phase calls it; an override of updateTo must still call it, or the phase counts
        // as aborted.
        wrappedPhase.updateTo(state, successRunnable);
    }

    @Override
    public void beforeShowing()
    {
        wrappedPhase.beforeShowing();
    }

    @Override
    public void cleanup(boolean cancelled)
    {
        wrappedPhase.cleanup(cancelled);
    }
}
