package com.miratra.openapi.deprecated;

import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;

import org.jetbrains.annotations.NotNull;

/**
 * Entry point of a plugin. The class named in the plugin's properties is created through its
 * no-argument constructor and initialised once.
 */
public interface IActivator {
    /**
     * Registers the plugin's contributions with the services.
     *
     * @param services Services
     */
    void initialize(@NotNull TalvaTraServices services);
}
