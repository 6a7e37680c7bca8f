/*
 * Stand-in: a small replacement of the maker's shared GUI library, which no package registry serves.
 */
package com.miratra.common.gui;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the SWT user interface thread and checks which thread a caller is on.
 */
public final class GuiThreads {
    private GuiThreads() {
    }

    /**
     * Runs the runnable later on the user interface thread.
     */
    public static void execute(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }

    /**
     * Checks that the caller is on the user interface thread, where a dialog is shown without
     * waiting for it.
     */
    public static void assertAsyncContext() {
        if (!isUiThread()) {
            throw new IllegalStateException("Must be called on the user interface thread");
        }
    }

    /**
     * Checks that the caller is off the user interface thread, where it may wait for a dialog.
     */
    public static void assertSyncContext() {
        if (isUiThread()) {
            throw new IllegalStateException("Must not be called on the user interface thread");
        }
    }

    private static boolean isUiThread() {
        return Display.findDisplay(Thread.currentThread()) != null;
    }
}
