/*
 * A file-table action that is enabled only for a non-empty selection of project root directories.
 * When performed, it shows a TagNameDialog without blocking. Once the dialog closes with OK, it
 * schedules a TagProjectRootsCommand for the selected roots, with the typed name and the layouts
 * given at construction. Selected files play no part.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.action.ActionServices;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.SvnFile;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for a tag name and then tags each selected project root under that name.
 */
final class TagMultipleProjectRootsAction implements ISvnFileDirectoryAction {

    /**
     * Not used here; passed on to each command.
     */
    private final SvnTagBranchLayouts layouts;

    TagMultipleProjectRootsAction(@NotNull final SvnTagBranchLayouts layouts) {
        this.layouts = layouts;
    }

    /**
     * Enabled when every selected directory is a project root, whose relative path is empty.
     */
    @Override
    public boolean isEnabled(@NotNull final List<SvnFile> files, @NotNull final List<SvnDirectory> directories) {
        // A selection with no directories, for example files only, has nothing to tag.
        if (directories.isEmpty()) {
            return false;
        }
        for (SvnDirectory directory : directories) {
            // A non-empty relative path, such as "later", marks a directory below a root and
            // disables the action for the whole selection.
            if (directory.getPath().getRelativePath().length() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void perform(@NotNull final List<SvnFile> files, @NotNull final List<SvnDirectory> directories, @NotNull final ActionServices services) {
        // Copied, so the command gets the selection as it was when performed, even if the caller's
        // list changes before the dialog closes.
        final List<SvnDirectory> roots = new ArrayList<>(directories);
        final TagNameDialog dialog = new TagNameDialog();
        final DialogDisplayer displayer = services.getDialogDisplayer();
        // Runs after the dialog closes; any result other than RESULT_OK, such as Cancel, schedules
        // nothing.
        displayer.showAsync(dialog, result -> {
            if (result == DialogDisplayer.RESULT_OK) {
                // The name was trimmed and stored by the dialog's validate.
                services.scheduleCommand(new TagProjectRootsCommand(roots, dialog.getTagName(), layouts, displayer),
                    "Tagging project roots");
            }
        });
    }
}
