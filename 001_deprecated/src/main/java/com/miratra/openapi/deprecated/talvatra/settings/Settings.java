package com.miratra.openapi.deprecated.talvatra.settings;

/**
 * Settings registered under an id, see
 * {@link com.miratra.openapi.deprecated.talvatra.project.Project#getProjectSettings(String)}.
 */
public interface Settings {
}
