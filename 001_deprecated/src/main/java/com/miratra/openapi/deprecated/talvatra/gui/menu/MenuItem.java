package com.miratra.openapi.deprecated.talvatra.gui.menu;

import org.jetbrains.annotations.NotNull;

/**
 * An item of a menu.
 */
public interface MenuItem {
    /**
     * Returns the kind of item: "menu", "action", "separator" or "custom".
     */
    @NotNull
    String getType();
}
