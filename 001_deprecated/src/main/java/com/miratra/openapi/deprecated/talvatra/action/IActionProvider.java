package com.miratra.openapi.deprecated.talvatra.action;

import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuContainer;

import org.jetbrains.annotations.NotNull;

/**
 * Provides actions of the project window. The application first lets it register its actions,
 * then lets it place them in the menu bar.
 */
public interface IActionProvider {
    /**
     * Registers the actions under their ids.
     */
    void registerActions(@NotNull ActionRegisterService registerService);

    /**
     * Adds the registered actions to the menu bar, by their ids.
     */
    void extendMenuBar(@NotNull MenuContainer menuBar);
}
