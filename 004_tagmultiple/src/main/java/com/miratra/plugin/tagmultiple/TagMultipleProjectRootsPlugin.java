/*
 * Registers, when the host initializes the plugin, a provider of project actions, which receives
 * the same services object the host passes to initialize.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.IActivator;
import com.miratra.openapi.deprecated.log.Logger;
import com.miratra.openapi.deprecated.log.LoggerFactory;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin which adds a project action for creating a tag from multiple project roots.
 */
public final class TagMultipleProjectRootsPlugin implements IActivator {

    static final String ID = "com.miratra.tagMultipleProjectRoots";
    /**
     * Logger named by the plugin ID; package-visible so other classes in this package can log
     * under that name.
     */
    static final Logger LOG = LoggerFactory.createLogger(ID);

    @Override
    public void initialize(@NotNull final TalvaTraServices services) {
        services.addProjectActionProvider(new TagMultipleProjectRootsActionProvider(services));
    }
}
