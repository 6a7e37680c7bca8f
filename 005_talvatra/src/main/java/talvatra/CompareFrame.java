/*
 * Builds one tab of the compare window: a toolbar with Refresh and Save over a CompareView of one
 * file, plus a tab entry in the window's tab tree. The title shows the file name, with "*" while
 * the guard reports unsaved changes, and the window title follows it when this frame is active.
 * contentLoaded hands the loaded comparison to the guard. Closing and other tasks go through
 * confirmThen, so unsaved edits are offered for saving first.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * One comparison of the compare window, shown while its tab is selected: Refresh and Save above the
 * CompareView.
 */
final class CompareFrame implements TitleHolder {
  private final CompareWindow window;
  private final File file;
  private final Composite control;
  private final RefreshModel refreshModel = new RefreshModel();
  private final CompareView view;
  private final ChangeTracker tracker;
  private final ImageRefreshItem refreshItem;
  private final UnsavedChangesGuard guard;
  private final TreeItem tab;

  CompareFrame(@NotNull CompareWindow window, @NotNull Composite parent, @NotNull Tree tabs, @NotNull File file, @NotNull ClientFactory clients) {
    this.window = window;
    this.file = file;
    control = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    control.setLayout(layout);
    ToolBar toolBar = new ToolBar(control, SWT.FLAT | SWT.RIGHT);
    // The view is built before the tracker, since the tracker watches the view's right pane.
    view = new CompareView(this, control, file, clients, window.getPreferences());
    tracker = new ChangeTracker(view.getRightPane());

    refreshItem = new ImageRefreshItem(refreshModel, view, this);
    refreshItem.setImage(Icons.getRefresh());
    refreshItem.setText("Refresh");
    // The guard calls setTitle while it is being built, when both guard and tab are still null,
    // and that call returns at once.
    guard = new UnsavedChangesGuard(this, window.getContext());
    guard.setName(SaveTexts.getSaveLabel());
    addToolItem(toolBar, refreshItem, "Load both sides again");
    addToolItem(toolBar, guard, SaveTexts.getSaveDescription());

    // The tab is made last, so setTitle can produce a real label only from here on.
    tab = new TreeItem(tabs, SWT.NONE);
    tab.setData(this);
    // The guard field is set by now, so the first label already shows the dirty mark if there is
    // one.
    setTitle(guard.getText());
  }

  ActionResult getContext() {
    return window.getContext();
  }

  File getFile() {
    return file;
  }

  RefreshModel getRefreshModel() {
    return refreshModel;
  }

  CompareView getView() {
    return view;
  }

  TreeItem getTab() {
    return tab;
  }

  ImageRefreshItem getRefreshItem() {
    return refreshItem;
  }

  UnsavedChangesGuard getGuard() {
    return guard;
  }

  public boolean isActive() {
    return window.getActiveFrame() == this;
  }

  public Control getControl() {
    return control;
  }

  /**
   * Loads the comparison again and scrolls to its first change.
   */
  void refresh() {
    refreshModel.fireInputChanged();
  }

  /**
   * The guard calls this while it is made, before the field holds it.
   */
  @Override
  public void setTitle(String saveText) {
    if (tab == null || tab.isDisposed()) {
      return;
    }
    // For a dirty A.java the label is "*A.java", and for a clean one it is "A.java". The save text
    // itself is not used.
    String text = (guard != null && guard.isDirty() ? "*" : "") + file.getName();
    // An unchanged label causes no redraw and no window title update.
    if (text.equals(tab.getText())) {
      return;
    }
    tab.setText(text);
    // Only the active frame's tab decides the window title.
    if (isActive()) {
      window.updateTitle();
    }
  }

  /**
   * The right side's new text is the clean state.
   */
  void contentLoaded() {
    // Gives the guard the tracker, selection, working source and pane it compares against.
    // refreshState then recomputes the dirty flag, and with it the title.
    guard.setComparison(tracker, view.getSelection(), view.getWorkingSource(), view.getRightPane());
    guard.refreshState();
  }

  /**
   * Runs the task at once, or after asking to save or discard the unsaved changes.
   */
  void confirmThen(Runnable task) {
    if (guard.isDirty()) {
      guard.confirmThen(task);
    }
    else {
      task.run();
    }
  }

  void close(Runnable afterClosing) {
    // The whole teardown is deferred through confirmThen. The view is disposed before its tab and
    // container, and the window is told of the closing before afterClosing runs.
    confirmThen(() -> {
      view.dispose();
      tab.dispose();
      control.dispose();
      window.frameClosed(this);
      afterClosing.run();
    });
  }

  /**
   * A tool item that runs the action and follows its text, image and enabled state.
   */
  private static void addToolItem(ToolBar toolBar, final ButtonActionBase action, String tooltip) {
    final ToolItem item = new ToolItem(toolBar, SWT.PUSH);
    item.setToolTipText(tooltip);
    // Copies the action's text, enabled state and, for model actions, the image onto the item, and
    // does nothing once the item is disposed.
    final Runnable update = () -> {
      if (!item.isDisposed()) {
        item.setText(action.getText());
        item.setEnabled(action.isEnabled());
        if (action instanceof ModelButtonAction) {
          item.setImage(((ModelButtonAction) action).getImage());
        }
        // Text or image changes alter the toolbar's size, so the toolbar's parent lays it out
        // again.
        item.getParent().getParent().layout(new Control[] {item.getParent()});
      }
    };
    // Runs once so the item starts in step with the action before any change event.
    update.run();
    action.addChangeListener(update);
    // Removes the listener when the item is disposed, so later action changes stop reaching a dead
    // widget.
    item.addListener(SWT.Dispose, event -> action.removeChangeListener(update));
    item.addListener(SWT.Selection, event -> action.run());
  }
}
