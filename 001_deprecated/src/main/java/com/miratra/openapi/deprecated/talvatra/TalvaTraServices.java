package com.miratra.openapi.deprecated.talvatra;

import com.miratra.openapi.deprecated.gui.GuiSpacings;
import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.io.FileServices;
import com.miratra.openapi.deprecated.talvatra.settings.SettingsServices;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;

import org.jetbrains.annotations.NotNull;

/**
 * Services of the application, handed to a plugin's activator: the plugin registers its
 * contributions here.
 */
public interface TalvaTraServices {
    /**
     * Adds actions of the project window and their menu entries.
     */
    void addProjectActionProvider(@NotNull IActionProvider provider);

    /**
     * Adds a column to the file table of the project window.
     */
    void addFileTableColumn(@NotNull ISvnFileTableColumn fileTableColumn);

    /**
     * Adds a filter to the file table of the project window.
     */
    void addFileFilter(@NotNull ISvnFileFilter fileFilter);

    /**
     * Adds a factory that wraps the workflow of every commit.
     */
    void addCommitWorkflowFactory(@NotNull ICommitWorkflowFactory factory);

    /**
     * Adds a source of commit messages, offered in the commit dialog.
     */
    void addCommitMessageSourceFactory(@NotNull ICommitMessageSourceFactory factory);

    /**
     * Adds a factory of a workflow taking part in every update.
     */
    void addUpdateWorkflowFactory(@NotNull IUpdateWorkflowFactory updateFactory);

    @NotNull
    FileServices getFileServices();

    @NotNull
    SvnTagBranchLayouts getTagBranchLayouts();

    @NotNull
    GuiSpacings getGuiSpacings();

    @NotNull
    SettingsServices getSettingsServices();
}
