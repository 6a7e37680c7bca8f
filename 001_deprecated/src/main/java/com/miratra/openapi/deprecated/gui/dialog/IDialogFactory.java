package com.miratra.openapi.deprecated.gui.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a dialog on the user interface thread, for {@link DialogDisplayer#showSync(IDialogFactory)}.
 */
public interface IDialogFactory {
    @NotNull
    AbstractDialog createDialog();
}
