package com.miratra.openapi.deprecated.talvatra.settings.gui;

import com.miratra.openapi.deprecated.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.deprecated.talvatra.settings.SettingsProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Interface for new settings pages in the options dialog
 */
public interface ISettingsPage {
    /**
     * Gets the Title of the settings page (displayed in the options dialogs tree view)
     *
     * @return the Title
     */
    @NotNull
    String getTitle();

    /**
     * Creates the Component to be displayed in the options dialog
     *
     * @param parent Parent
     * @return Component
     */
    @NotNull
    Control createComponent(@NotNull Composite parent);

    /**
     * Fills the Component with settngs values
     *
     * @param provider Provider
     */
    void setSettings(@NotNull SettingsProvider provider);

    /**
     * Get Settings from Component and fill in provider
     *
     * @param provider Provider
     * @throws DialogValidationFailedException DialogValidationFailedException
     */
    void getSettings(@NotNull SettingsProvider provider) throws DialogValidationFailedException;
}
