package com.miratra.openapi.deprecated.talvatra.settings;

import com.miratra.openapi.deprecated.talvatra.settings.gui.ISettingsPageFactory;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Settings services for plugins.
 */
public interface SettingsServices {
    /**
     * Returns the file of the given name in the user's settings directory.
     */
    @NotNull
    File getSettingsFile(@NotNull String settingsFileName);

    /**
     * Returns the file of the given name in the installation's default settings directory.
     */
    @NotNull
    File getDefaultSettingsFile(@NotNull String settingsFileName);

    @NotNull
    SettingsProvider getGlobalSettingsProvider();

    /**
     * Adds a page to the global settings dialog.
     */
    void addGlobalSettingsPageFactory(@NotNull ISettingsPageFactory pageFactory);
}
