package com.miratra.openapi.deprecated.talvatra.command;

import com.miratra.openapi.deprecated.talvatra.thread.ProgressViewer;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * SVN work run in a worker thread, see
 * {@link com.miratra.openapi.deprecated.talvatra.action.ActionServices#scheduleCommand(ISvnCommand, String)}.
 */
public interface ISvnCommand {
    /**
     * @throws SubversionException if something goes wrong that should be shown to the user.
     */
    void perform(@NotNull SvnClients clients, @NotNull ProgressViewer viewer) throws SubversionException;
}
