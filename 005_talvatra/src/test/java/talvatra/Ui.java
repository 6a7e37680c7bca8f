package talvatra;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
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
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            if (!display().readAndDispatch()) {
                display().timerExec(20, () -> { });
                display().sleep();
            }
        }
    }

    static Shell shell(String title) {
        for (Shell shell : display().getShells()) {
            if (!shell.isDisposed() && title.equals(shell.getText())) {
                return shell;
            }
        }
        return null;
    }

    static Shell await(String title) {
        spin(() -> shell(title) != null);
        return shell(title);
    }

    static Button button(Composite parent, String text) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Button && text.equals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof Composite) {
                Button found = button((Composite) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Label label(Composite parent, String text) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Label && text.equals(((Label) child).getText())) {
                return (Label) child;
            }
            Label found = child instanceof Composite ? label((Composite) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(Shell shell, String text) {
        button(shell, text).notifyListeners(SWT.Selection, new Event());
    }

    static void closeAll() {
        for (Shell shell : display().getShells()) {
            shell.dispose();
        }
    }
}
