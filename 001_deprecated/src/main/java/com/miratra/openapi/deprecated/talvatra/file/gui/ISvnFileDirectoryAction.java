package com.miratra.openapi.deprecated.talvatra.file.gui;

import com.miratra.openapi.deprecated.talvatra.action.ActionServices;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.SvnFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the files and directories selected in the project window. It runs on the user
 * interface thread; long work goes through the jobs and commands of the services.
 */
public interface ISvnFileDirectoryAction {
    /**
     * Whether the action can run on the selection.
     */
    boolean isEnabled(@NotNull List<SvnFile> files, @NotNull List<SvnDirectory> directories);

    void perform(@NotNull List<SvnFile> files, @NotNull List<SvnDirectory> directories, @NotNull ActionServices services);
}
