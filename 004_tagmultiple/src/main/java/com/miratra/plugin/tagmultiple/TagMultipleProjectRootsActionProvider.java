/*
 * Registers the tag action under ACTION_ID, built with the tag/branch layouts from the services.
 * It then appends a separator and a menu item for that action to the end of the menu named Modify.
 * If no menu has that name, it only logs a warning.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.action.ActionRegisterService;
import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuStructure;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the action that tags the selected project roots and appends it to the Modify menu.
 */
final class TagMultipleProjectRootsActionProvider implements IActionProvider {

    /**
     * Links the registered action to its menu item.
     */
    static final String ACTION_ID = TagMultipleProjectRootsPlugin.ID + ".tag";
    private static final String MENU_NAME = "Modify";

    /**
     * Used only when actions are registered, to fetch the layouts.
     */
    private final TalvaTraServices services;

    TagMultipleProjectRootsActionProvider(@NotNull final TalvaTraServices services) {
        this.services = services;
    }

    @Override
    public void registerActions(@NotNull final ActionRegisterService registerService) {
        registerService.registerAction(ACTION_ID, new TagMultipleProjectRootsAction(services.getTagBranchLayouts()));
    }

    @Override
    public void extendMenuBar(@NotNull final MenuContainer menuBar) {
        for (MenuStructure menu : menuBar.getItems()) {
            // A menu name may carry the mnemonic marker.
            if (MENU_NAME.equals(menu.getMenuName().replace("&", ""))) {
                // The item count is read again after the separator is added, so the action lands
                // after it: with 5 items, the separator goes at 5 and the action at 6.
                menu.addSeparator(menu.getItemCount());
                menu.addAction(menu.getItemCount(), ACTION_ID, 0, "Tag Project Roots...",
                    "Creates a tag of one name from each selected project root", true, true);
                // Only the first matching menu is extended.
                return;
            }
        }
        // Reached when no menu's name, with "&" removed, equals "Modify".
        TagMultipleProjectRootsPlugin.LOG.warn("No menu " + MENU_NAME + " found for the action " + ACTION_ID);
    }
}
