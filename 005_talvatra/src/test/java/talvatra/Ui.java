/*
 * Static helpers that let tests find, wait for and press SWT widgets on the default display, using
 * the test thread as the display thread. spin pumps events until a condition holds, and shell and
 * await look up shells by exact title. find walks control trees depth first, button and label
 * build on it, and click fires Selection on a found button. closeAll disposes every shell between
 * tests.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Drives SWT windows in tests, on the test thread as the user interface thread.
 */
final class Ui {
    private Ui() {
    }

    static Display display() {
        return Display.getDefault();
    }

    /** Dispatches events until the condition holds, failing after 30 seconds. */
    static void spin(BooleanSupplier condition) {
        // A 30-second deadline keeps a never-met condition from hanging the test run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // readAndDispatch returns false when no event is pending. The empty 20 ms timer makes
            // sure sleep wakes up so the condition is checked again even if nothing else posts an
            // event.
            if (!display().readAndDispatch()) {
                display().timerExec(20, () -> { });
                display().sleep();
            }
        }
    }

    static Shell shell(String title) {
        for (Shell shell : display().getShells()) {
            // The first undisposed shell whose title equals the text exactly is returned, with no
            // partial matching.
            if (!shell.isDisposed() && title.equals(shell.getText())) {
                return shell;
            }
        }
        return null;
    }

    static Shell await(String title) {
        spin(() -> shell(title) != null);
        // The shell is looked up again after waiting, because spin returns nothing.
        return shell(title);
    }

    /** The first control of the type under the parent, depth first, that the match accepts, or null. */
    static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> match) {
        for (Control child : parent.getChildren()) {
            // A matching control is returned without searching inside it. A non-matching Composite
            // is searched before its later siblings, giving depth-first order.
            T found = type.isInstance(child) && match.test(type.cast(child)) ? type.cast(child)
                : child instanceof Composite ? find((Composite) child, type, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Button button(Composite parent, String text) {
        return find(parent, Button.class, button -> text.equals(button.getText()));
    }

    static Label label(Composite parent, String text) {
        return find(parent, Label.class, label -> text.equals(label.getText()));
    }

    /** The item with the text in the menu bar's menu of the shell named menu, or null. */
    static MenuItem menuItem(Shell shell, String menu, String text) {
        // Only items directly in the named cascade's menu are searched, not deeper submenus.
        for (MenuItem cascade : shell.getMenuBar().getItems()) {
            if (cascade.getText().equals(menu)) {
                for (MenuItem item : cascade.getMenu().getItems()) {
                    if (item.getText().equals(text)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    static void click(Shell shell, String text) {
        // Fires Selection straight to the listeners without changing the button's state, so even a
        // disabled button reacts.
        button(shell, text).notifyListeners(SWT.Selection, new Event());
    }

    static void closeAll() {
        for (Shell shell : display().getShells()) {
            shell.dispose();
        }
    }
}
