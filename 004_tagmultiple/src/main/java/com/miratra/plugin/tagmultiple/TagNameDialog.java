/*
 * A dialog with one text field for the tag name, plus Create Tag and Cancel buttons.
 * createComponent must run before dialogShowing, validate or the buttons' actions, since these use
 * nameField. Create Tag closes with RESULT_OK through closeIfValid, which relies on validate;
 * validate refuses a blank name and stores the trimmed one. The caller reads that name with
 * getTagName after the dialog closes.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.DialogValidationFailedException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Asks for the name of the tag; an empty name is refused.
 */
final class TagNameDialog extends AbstractDialog {

    /**
     * Null until createComponent runs; left package-private so a test can type into it.
     */
    Text nameField;
    /**
     * Null until validate runs; after that it holds the trimmed text, so " 1.0 " becomes "1.0".
     */
    private String tagName;

    TagNameDialog() {
        super("Tag Project Roots");
    }

    @NotNull
    @Override
    public Control createComponent(@NotNull final Composite parent) {
        final Composite panel = new Composite(parent, SWT.NONE);
        // Two columns: the label, then the field.
        panel.setLayout(new GridLayout(2, false));
        new Label(panel, SWT.NONE).setText("Tag name:");
        nameField = new Text(panel, SWT.SINGLE | SWT.BORDER);
        // The field fills the spare width, with a width hint of 300 pixels.
        final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 300;
        nameField.setLayoutData(data);
        return panel;
    }

    @Override
    public Button initButtonPanel(@NotNull final ButtonPanel panel) {
        // This DEFAULT button is the one initButtonPanel returns.
        final Button okButton = panel.addButton(new ButtonAction("Create Tag", ButtonAction.DEFAULT) {
            @Override
            public void performAction() {
                closeIfValid(DialogDisplayer.RESULT_OK);
            }
        });
        panel.addButton(new ButtonAction("Cancel", ButtonAction.CANCEL) {
            @Override
            public void performAction() {
                // Closes without validation, so tagName may stay null; the action ignores any
                // result other than OK.
                close();
            }
        });
        return okButton;
    }

    @Override
    public void dialogShowing() {
        // Puts the cursor in the field, so the name can be typed at once.
        nameField.setFocus();
    }

    /**
     * Keeps the name, as the field is gone once the dialog is closed.
     */
    @Override
    protected void validate() throws DialogValidationFailedException {
        // Trimmed before the check, so a name made only of spaces is refused as well.
        tagName = nameField.getText().trim();
        if (tagName.length() == 0) {
            throw new DialogValidationFailedException("Please enter the name of the tag.", null, nameField);
        }
    }

    /**
     * Meaningful only after a successful validate; null before that.
     */
    String getTagName() {
        return tagName;
    }
}
