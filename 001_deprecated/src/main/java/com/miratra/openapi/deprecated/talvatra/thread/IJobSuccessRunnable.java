package com.miratra.openapi.deprecated.talvatra.thread;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;

import org.jetbrains.annotations.NotNull;

/**
 * Runnable executed in AWT Event Dispatch Thread
 */
public interface IJobSuccessRunnable {
    /**
     * Executes in AWT Event Dispatch Thread
     *
     * @param displayer Displayer
     */
    void runInEdt(@NotNull DialogDisplayer displayer);
}
