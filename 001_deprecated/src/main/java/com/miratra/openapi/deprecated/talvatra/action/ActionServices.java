package com.miratra.openapi.deprecated.talvatra.action;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;
import com.miratra.openapi.deprecated.talvatra.thread.IJob;

import org.jetbrains.annotations.NotNull;

/**
 * Toolkit of a running action.
 */
public interface ActionServices {
    /**
     * Runs the job in a worker thread.
     */
    void scheduleJob(@NotNull IJob job);

    /**
     * Runs the command with SVN clients in a worker thread, showing the title as progress.
     */
    void scheduleCommand(@NotNull ISvnCommand command, @NotNull String title);

    @NotNull
    DialogDisplayer getDialogDisplayer();
}
