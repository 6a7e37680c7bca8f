package com.miratra.openapi.deprecated.talvatra.gui.menu;

import org.jetbrains.annotations.NotNull;

/**
 * A menu item running an action.
 */
public interface MenuAction extends MenuItem {
    /**
     * Returns the id of the action.
     */
    @NotNull
    String getId();
}
