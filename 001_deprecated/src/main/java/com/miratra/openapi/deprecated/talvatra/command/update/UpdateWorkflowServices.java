package com.miratra.openapi.deprecated.talvatra.command.update;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Toolkit for {@link IUpdateWorkflowFactory}.
 */
public interface UpdateWorkflowServices {
    /**
     * Returns an interface for displaying dialogs while the update is configured.
     */
    @NotNull
    DialogDisplayer createConfigurationDialogDisplayer();

    /**
     * Returns an interface for displaying dialogs before and after the update.
     */
    @NotNull
    DialogDisplayer createPrePostCommandDialogDisplayer();

    /**
     * Creates an entry for a path of this update.
     */
    @NotNull
    UpdateEntry createUpdateEntry(@NotNull Path path, @NotNull SvnDepth depth);
}
