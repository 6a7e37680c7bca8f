package com.miratra.openapi.deprecated.talvatra.gui.menu;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A menu, which plugins may change. Indices count the menu's items, separators included.
 */
public interface MenuStructure extends MenuItem {
    @NotNull
    String getMenuName();

    int getItemCount();

    @NotNull
    List<MenuItem> getItems();

    void removeItem(int index);

    /**
     * Inserts a separator; an index equal to the item count appends it.
     */
    void addSeparator(int index);

    /**
     * Inserts an item for the action registered under the id.
     *
     * @param keyCode SWT accelerator (modifier bits and key), or 0 for none
     */
    void addAction(int index, @NotNull String id, int keyCode, @NotNull String title, @NotNull String tooltip,
        boolean enabled, boolean visible);

    /**
     * Inserts a new submenu and returns it.
     */
    @NotNull
    MenuStructure createMenu(int index, @NotNull String title);
}
