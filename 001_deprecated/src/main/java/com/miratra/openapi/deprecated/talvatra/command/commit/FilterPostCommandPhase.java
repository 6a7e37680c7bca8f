/*
 * Base decorator for the post-commit step: process hands the per-path notification map and the
 * clients to the wrapped phase, so a subclass can run its own work before or after calling
 * super.process.
 */
package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Map;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

abstract public class FilterPostCommandPhase implements ICommitPostCommandPhase
{
    private final ICommitPostCommandPhase wrappedPhase;

    protected FilterPostCommandPhase(@NotNull ICommitPostCommandPhase wrappedPhase)
    {
        this.wrappedPhase = wrappedPhase;
    }

    @Override
    public void process(@NotNull Map<Path, ClientNotifyInformation> pathToClientNotifyInformation, @NotNull SvnClients svnClients) throws SubversionException
    {
        // A SubversionException from the wrapped phase propagates unchanged to the caller.
        wrappedPhase.process(pathToClientNotifyInformation, svnClients);
    }
}
