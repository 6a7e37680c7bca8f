package com.miratra.openapi.deprecated.talvatra.action;

import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;

import org.jetbrains.annotations.NotNull;

/**
 * Registers plugin actions under ids, which menu entries then refer to.
 */
public interface ActionRegisterService {
    /**
     * Registers an action on the selected files and directories.
     */
    void registerAction(@NotNull String actionId, @NotNull ISvnFileDirectoryAction action);

    /**
     * Registers an action that does not depend on the selection.
     */
    void registerAction(@NotNull String actionId, @NotNull ISvnAction action);
}
