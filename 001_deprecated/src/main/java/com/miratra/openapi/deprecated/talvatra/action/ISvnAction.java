package com.miratra.openapi.deprecated.talvatra.action;

import org.jetbrains.annotations.NotNull;

/**
 * Action of the project window. It runs on the user interface thread; long work goes through the
 * jobs and commands of the services.
 */
public interface ISvnAction {
    boolean isEnabled();

    void perform(@NotNull ActionServices services);
}
