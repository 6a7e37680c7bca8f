package com.miratra.openapi.deprecated.talvatra.project;

import com.miratra.openapi.deprecated.talvatra.settings.Settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A project of the application.
 */
public interface Project {
    /**
     * Returns the project's settings registered under the id, or null.
     */
    @Nullable
    Settings getProjectSettings(@NotNull String id);
}
