/*
 * Checks how SvnDialogDisplayer hosts plugin dialogs in SWT shells and turns their buttons,
 * validation and closing into integer results passed to a callback. It also checks which threads
 * may call its sync and async methods. Each test gets a fresh main window and displayer from the
 * fields, and collects callback results in a list that it asserts as a whole. All user actions go
 * through the Ui helpers on the test thread, and every shell is disposed after each test.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.DialogValidationFailedException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SvnDialogDisplayerTest {
    /**
     * Main window passed to the displayer through ActionResult; the test expects dialog shells to
     * be parented to it.
     */
    private final Shell window = new Shell(Ui.display());
    private final SvnDialogDisplayer displayer = new SvnDialogDisplayer(new ActionResult(window));
    /**
     * Callback results in the order they arrive; a failed validation or an inert button must leave
     * this list unchanged.
     */
    private final List<Integer> results = new ArrayList<>();

    /** A plugin dialog asking for a name, with one button of each type; OK refuses an empty name. */
    static class NameDialog extends AbstractDialog {
        /**
         * Button type for the Help button. OTHER and 0 are accepted, while 7 makes showAsync throw
         * IllegalStateException.
         */
        final int otherType;
        Text name;
        /**
         * Set once dialogShowing runs. The timer in the sync test waits for it before typing, so
         * text is not set on a dialog that is not yet shown.
         */
        boolean showing;

        NameDialog(int otherType) {
            super("Tag");
            this.otherType = otherType;
        }

        public Control createComponent(Composite parent) {
            name = new Text(parent, SWT.BORDER);
            return name;
        }

        public Button initButtonPanel(ButtonPanel panel) {
            panel.addButton(action("Help", otherType, 0));
            panel.addButton(action("Apply", ButtonAction.NORMAL, 0));
            Button ok = panel.addButton(action("OK", ButtonAction.DEFAULT, DialogDisplayer.RESULT_OK));
            panel.addButton(action("Cancel", ButtonAction.CANCEL, DialogDisplayer.RESULT_CANCEL));
            return ok;
        }

        /**
         * Help and Apply are created with result 0, so performAction does nothing for them. Only
         * OK, through closeIfValid, and Cancel, through close, can end the dialog.
         */
        private ButtonAction action(String text, int type, final int result) {
            return new ButtonAction(text, type) {
                public void performAction() {
                    if (result == DialogDisplayer.RESULT_OK) {
                        closeIfValid(result);
                    }
                    else if (result == DialogDisplayer.RESULT_CANCEL) {
                        close(result);
                    }
                }
            };
        }

        public void dialogShowing() {
            showing = true;
        }

        /**
         * An empty name fails validation and names the text field. The test sees this as a child
         * shell with the dialog's title that shows the message, while the dialog stays open.
         */
        protected void validate() throws DialogValidationFailedException {
            if (name.getText().isEmpty()) {
                throw new DialogValidationFailedException("Enter a tag name.", null, name);
            }
        }
    }

    @AfterEach
    void tearDown() {
        Ui.closeAll();
    }

    @Test
    void pluginDialogShowsItsButtonsRefusesInvalidInputAndReportsItsResult() {
        NameDialog dialog = new NameDialog(AbstractDialog.ButtonAction.OTHER);
        displayer.showAsync(dialog, results::add);
        Shell shell = Ui.shell("Tag");
        assertSame(window, shell.getParent());
        Button help = Ui.button(shell, "Help");
        Button apply = Ui.button(shell, "Apply");
        // The OTHER-typed Help button must be placed to the left of the NORMAL Apply button on
        // screen.
        assertTrue(help.toDisplay(0, 0).x < apply.toDisplay(0, 0).x);
        assertSame(Ui.button(shell, "OK"), shell.getDefaultButton());

        Ui.click(shell, "OK");
        // The validation error opens as the first child shell of the dialog, not as a top-level
        // shell.
        Shell error = shell.getShells()[0];
        assertEquals("Tag", error.getText());
        assertNotNull(Ui.label(error, "Enter a tag name."));
        assertTrue(results.isEmpty() && !shell.isDisposed());
        Ui.click(error, "OK");

        dialog.name.setText("v1");
        Ui.click(shell, "Apply");
        // Apply maps to result 0 and does nothing, so no result is reported and the dialog stays
        // open.
        assertTrue(results.isEmpty());
        Ui.click(shell, "OK");
        // With a valid name, OK closes the shell and reports RESULT_OK exactly once.
        assertEquals(List.of(DialogDisplayer.RESULT_OK), results);
        assertTrue(shell.isDisposed());

        // Closing the window instead of pressing a button reports -1. Together with the earlier
        // OK, the list becomes [2, -1].
        displayer.showAsync(new NameDialog(AbstractDialog.ButtonAction.OTHER), results::add);
        Ui.shell("Tag").close();
        assertEquals(List.of(2, -1), results);

        // Button type 7 is refused when the dialog is shown, before any shell appears.
        assertThrows(IllegalStateException.class, () -> displayer.showAsync(new NameDialog(7), results::add));
    }

    @Test
    void syncAndAsyncMethodsCheckTheirThread() throws Exception {
        // showSync called on the display thread itself throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> displayer.showSync(() -> new NameDialog(0)));
        AtomicReference<NameDialog> created = new AtomicReference<>();
        // showSync waits in a nested event loop, so the answer comes from a timer inside it.
        Ui.display().timerExec(50, new Runnable() {
            public void run() {
                Shell shell = Ui.shell("Tag");
                if (shell == null || !created.get().showing) {
                    Ui.display().timerExec(50, this);
                    return;
                }
                created.get().name.setText("v2");
                Ui.click(shell, "OK");
            }
        });
        // Runs showSync on a pool thread. It builds the dialog through the supplier and returns
        // that same instance once the dialog closes.
        CompletableFuture<AbstractDialog> shown = CompletableFuture.supplyAsync(() -> displayer.showSync(() -> {
            created.set(new NameDialog(0));
            return created.get();
        }));
        // Pumps events on this thread so the dialog can open and the timer can fire.
        Ui.spin(shown::isDone);
        assertSame(created.get(), shown.get());

        // showAsync called off the display thread must fail, which shows up as exceptional
        // completion of the future.
        CompletableFuture<Object> async = CompletableFuture.supplyAsync(() -> {
            displayer.showAsync(new NameDialog(0), results::add);
            return null;
        });
        Ui.spin(async::isDone);
        assertTrue(async.isCompletedExceptionally());
    }

    @Test
    void confirmationAndErrorResultsAreMappedForPlugins() {
        // Update maps to 2, while Cancel and a closed confirmation map to -1. A closed error
        // dialog reports 2.
        displayer.showConfirmationDialogAsync("Parents", "Update them?", null, "Update", true, results::add);
        Ui.click(Ui.shell("Parents"), "Update");
        displayer.showConfirmationDialogAsync("Parents", "Update them?", null, "Update", true, results::add);
        Ui.click(Ui.shell("Parents"), "Cancel");
        displayer.showConfirmationDialogAsync("Parents", "Update them?", null, "Update", false, results::add);
        Ui.shell("Parents").close();
        displayer.showErrorDialogAsync("Failed", "No access", "Details", results::add);
        Ui.shell("Failed").close();
        assertEquals(List.of(2, -1, -1, 2), results);
    }
}
