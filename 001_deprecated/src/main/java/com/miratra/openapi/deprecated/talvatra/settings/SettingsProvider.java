package com.miratra.openapi.deprecated.talvatra.settings;

/**
 * Holds the settings that a settings page shows and changes.
 */
public interface SettingsProvider {
}
