package com.miratra.openapi.deprecated.talvatra.gui.menu;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The menu bar of the project window.
 */
public interface MenuContainer {
    int getItemCount();

    /**
     * Returns the menus of the bar.
     */
    @NotNull
    List<MenuStructure> getItems();

    void removeItem(int index);

    /**
     * Inserts a new menu before the menu at the index and returns it.
     */
    @NotNull
    MenuStructure createMenu(int index, @NotNull String title);
}
