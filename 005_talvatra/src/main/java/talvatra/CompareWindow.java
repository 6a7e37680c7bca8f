/*
 * Keeps at most one compare window, in the static current, with one tab per working file and a
 * StackLayout that shows the active tab's CompareFrame. open() creates the window when none is
 * open and hands the file to openFrame, which reuses a tab for an equal path or adds a new frame.
 * Each tab item's data is its frame, so selecting or closing a tab reaches that frame. Side
 * visibility from SideBySideState is pushed to every frame whenever it changes. Closing the window
 * is vetoed and routed through closeWindow, which closes dirty tabs one by one before disposing
 * the shell.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The compare window: each file compared while it is open gets a tab, whose CompareFrame shows the
 * file's BASE text beside the working file.
 */
public final class CompareWindow {
  /**
   * The window that open() reuses; the Dispose listener clears it, so the next open() builds a new
   * window.
   */
  private static CompareWindow current;

  private final Shell shell;
  private final ActionResult context;
  private final DiffPreferences preferences;
  private final SideBySideState sides;
  private final Tree tabs;
  private final Composite stack;
  private final StackLayout stackLayout = new StackLayout();
  /**
   * Frames in opening order; when the active one closes, the last one left is activated.
   */
  private final List frames = new ArrayList();
  /**
   * Null only before the first frame or right after it is closed.
   */
  private CompareFrame activeFrame;

  private CompareWindow(@Nullable Shell parent) {
    Display display = parent != null ? parent.getDisplay() : Display.getDefault();
    shell = new Shell(display, SWT.SHELL_TRIM);
    shell.setLayout(new GridLayout(1, false));
    context = new ActionResult(shell);
    preferences = new DiffPreferences(display);
    sides = new SideBySideState(true, true, true, context);

    tabs = new Tree(shell, SWT.BORDER | SWT.CLOSE);
    tabs.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    // Tab items carry their CompareFrame as data, which both listeners cast back.
    tabs.addListener(SWT.Selection, event -> activate((CompareFrame) event.item.getData()));
    // A tab's own close button closes its frame with nothing to run afterwards.
    tabs.addListener(SWT.Close, event -> ((CompareFrame) event.item.getData()).close(NoOpRunnable.INSTANCE));
    stack = new Composite(shell, SWT.NONE);
    stack.setLayout(stackLayout);
    stack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    createMenuBar();
    sides.addListener(() -> {
      for (Iterator it = frames.iterator(); it.hasNext(); ) {
        applySides((CompareFrame) it.next());
      }
    });
    sides.update();

    shell.addListener(SWT.Close, event -> {
      // The close is always vetoed here; closeWindow decides whether the shell is disposed.
      event.doit = false;
      closeWindow();
    });
    shell.addListener(SWT.Dispose, event -> {
      // Cleared only when this window is still the current one.
      if (current == this) {
        current = null;
      }
    });
    shell.setSize(1000, 700);
    if (parent != null) {
      // A new window opens 40 pixels below and right of the parent shell.
      shell.setLocation(parent.getLocation().x + 40, parent.getLocation().y + 40);
    }
  }

  /**
   * Opens the comparison of the working file with its BASE revision: as a new tab of the open
   * compare window, or of a new one.
   */
  @NotNull
  public static CompareWindow open(@Nullable Shell parent, @NotNull File workingFile, @NotNull ClientFactory clients) {
    if (current == null) {
      current = new CompareWindow(parent);
    }
    // The absolute path makes relative and absolute names of one file match the same tab in
    // openFrame.
    current.openFrame(workingFile.getAbsoluteFile(), clients);
    current.shell.open();
    return current;
  }

  public Shell getShell() {
    return shell;
  }

  ActionResult getContext() {
    return context;
  }

  DiffPreferences getPreferences() {
    return preferences;
  }

  @Nullable
  CompareFrame getActiveFrame() {
    return activeFrame;
  }

  List getFrames() {
    return frames;
  }

  void updateTitle() {
    shell.setText(activeFrame != null ? activeFrame.getTab().getText() + " - Compare" : "Compare");
  }

  /**
   * When the active frame closes, the last remaining frame takes its place, and the window is
   * disposed when none are left.
   */
  void frameClosed(CompareFrame frame) {
    frames.remove(frame);
    if (frame == activeFrame) {
      activeFrame = null;
      if (frames.isEmpty()) {
        shell.dispose();
        return;
      }
      activate((CompareFrame) frames.get(frames.size() - 1));
    }
  }

  /**
   * File.equals compares paths, so a second open of a shown file activates and refreshes its tab
   * instead of adding one.
   */
  private void openFrame(File file, ClientFactory clients) {
    for (Iterator it = frames.iterator(); it.hasNext(); ) {
      CompareFrame frame = (CompareFrame) it.next();
      if (frame.getFile().equals(file)) {
        activate(frame);
        frame.refresh();
        return;
      }
    }
    CompareFrame frame = new CompareFrame(this, stack, tabs, file, clients);
    frames.add(frame);
    // The new frame gets the current side settings before it is shown and loaded.
    applySides(frame);
    activate(frame);
    shell.layout(true, true);
    frame.refresh();
  }

  private void activate(CompareFrame frame) {
    activeFrame = frame;
    tabs.setSelection(frame.getTab());
    // The stack shows only its topControl, so switching tabs means changing it and laying the
    // stack out again.
    stackLayout.topControl = frame.getControl();
    stack.layout();
    updateTitle();
  }

  private void applySides(CompareFrame frame) {
    List options = sides.getOptions();
    // The first option's diff flag marks the left pane and the second option's marks the right
    // pane, so the options list needs at least two entries.
    frame.getView().setSidesVisible(sides.isLeftEnabled(), sides.isRightEnabled(),
        ((SideOption) options.get(0)).isDiffEnabled(), ((SideOption) options.get(1)).isDiffEnabled());
  }

  /**
   * Asks for every tab with unsaved changes in turn; Cancel keeps the window open.
   */
  private void closeWindow() {
    // Only the first dirty frame is handled per call; its close gets closeWindow as the follow-up
    // so the scan starts again from the beginning, and the shell is disposed once a scan finds no
    // dirty frame.
    for (Iterator it = frames.iterator(); it.hasNext(); ) {
      CompareFrame frame = (CompareFrame) it.next();
      if (frame.getGuard().isDirty()) {
        activate(frame);
        frame.close(this::closeWindow);
        return;
      }
    }
    shell.dispose();
  }

  private void createMenuBar() {
    Menu bar = new Menu(shell, SWT.BAR);
    shell.setMenuBar(bar);

    Menu file = addMenu(bar, "&File");
    // SWT.MOD1 is the platform's main modifier, Ctrl or Command.
    final MenuItem save = addItem(file, SWT.PUSH, SaveTexts.getSaveActionName() + "\tCtrl+S", SWT.MOD1 + 'S');
    save.addListener(SWT.Selection, event -> {
      if (activeFrame != null) {
        activeFrame.getGuard().run();
      }
    });
    final MenuItem refresh = addItem(file, SWT.PUSH, "&Refresh\tF5", SWT.F5);
    refresh.addListener(SWT.Selection, event -> {
      if (activeFrame != null) {
        activeFrame.getRefreshItem().run();
      }
    });
    // Enablement is computed each time the File menu opens, so it follows the frame that is active
    // at that moment.
    file.addListener(SWT.Show, event -> {
      save.setEnabled(activeFrame != null && activeFrame.getGuard().isEnabled());
      refresh.setEnabled(activeFrame != null && activeFrame.getRefreshItem().isEnabled());
    });
    new MenuItem(file, SWT.SEPARATOR);
    addItem(file, SWT.PUSH, "&Close", 0).addListener(SWT.Selection, event -> closeWindow());

    Menu view = addMenu(bar, "&View");
    for (Iterator it = sides.getOptions().iterator(); it.hasNext(); ) {
      final SideOption option = (SideOption) it.next();
      final MenuItem item = addItem(view, SWT.CHECK, option.getTitle(), 0);
      // Enablement is fixed when the menu is built; only the check state follows later changes
      // through the listener below.
      item.setEnabled(sides.isDisplayEnabled() && option.isAllowed());
      item.addListener(SWT.Selection, event -> option.setSelected(item.getSelection()));
      sides.addListener(() -> item.setSelection(option.isSelected()));
    }
  }

  private static Menu addMenu(Menu bar, String text) {
    MenuItem header = new MenuItem(bar, SWT.CASCADE);
    header.setText(text);
    Menu menu = new Menu(header);
    header.setMenu(menu);
    return menu;
  }

  private static MenuItem addItem(Menu menu, int style, String text, int accelerator) {
    MenuItem item = new MenuItem(menu, style);
    item.setText(text);
    if (accelerator != 0) {
      item.setAccelerator(accelerator);
    }
    return item;
  }
}
