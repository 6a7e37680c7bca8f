package com.miratra.openapi.deprecated.talvatra.settings.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for pages for the settings dialog
 *
 */
public interface ISettingsPageFactory {
    /**
     * Unique id of the factory
     *
     * @return id
     */
    @NotNull
    String getId();

    /**
     * Creates a new Settings page
     *
     * @return Page
     */
    @NotNull
    ISettingsPage createSettingsPage();

    /**
     * Location of the page in the gui
     *
     * @return Insert Location
     */
    @NotNull
    String getInsertLocation();
}
