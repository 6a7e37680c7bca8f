/*
 * Shows one file's BASE text beside its working copy and keeps the change marks and scroll
 * positions of the two panes in step. Loading and diffing both run as a CompareRefreshJob: reload
 * starts a full load, and edits on the right start a rediff of the lines in the panes. Only one
 * job is tracked at a time. A rediff asked for while a job runs is remembered and run from
 * finished(). update() applies a job's result by filling the panes, rebuilding the DiffSelection,
 * marking ranges and scrolling. Paint listeners pass each pane's top line to the other through the
 * selection's line mapping.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two sides of a comparison under their labels: the BASE text on the left, read-only, and the
 * working file on the right, editable.
 */
final class CompareView implements ChangeScrollModeExecutor {
  /**
   * Milliseconds between the last edit on the right and the rediff it triggers.
   */
  private static final int REDIFF_DELAY = 300;
  /** Key of the top line a pane was last scrolled to. */
  private static final String TOP = "compare.top";

  private final CompareFrame frame;
  private final File file;
  private final ClientFactory clients;
  private final SideSource workingSource;
  private final ProjectSettings settings;
  private final DiffLabelPanel labels;
  private final TwoSidedPanel panel;
  /**
   * A single Runnable instance, so that repeated timerExec calls during typing reschedule the same
   * SWT timer instead of queuing one rediff per keystroke.
   */
  private final Runnable rediff = this::rediff;
  private DiffTextPane left;
  private DiffTextPane right;
  /**
   * Null until the first update; rediff does nothing before then.
   */
  private FileComparison comparison;
  /**
   * Starts empty so that showChanges and reveal work before any result arrives.
   */
  private DiffSelection selection = new DiffSelection(Collections.emptyList());
  /**
   * The job in flight, if any; finished() acts only for this same object, so a late callback from
   * a replaced job is ignored.
   */
  private CompareRefreshJob job;
  /**
   * True while update() fills the panes, so the Modify events caused by showText do not schedule a
   * rediff.
   */
  private boolean updating;
  /**
   * Set when an edit's rediff came while a job was running; start() clears it because the new job
   * already reads the current texts.
   */
  private boolean rediffWaiting;
  /**
   * Whether change ranges are drawn on each side; showChanges passes an empty list for a side that
   * is off.
   */
  private boolean markLeft = true;
  private boolean markRight = true;

  CompareView(@NotNull CompareFrame frame, @NotNull Composite parent, @NotNull File file, @NotNull ClientFactory clients, @NotNull DiffPreferences preferences) {
    this.frame = frame;
    this.file = file;
    this.clients = clients;
    this.workingSource = new SideSource(file);
    this.settings = ProjectSettings.forFile(file);
    labels = new DiffLabelPanel(parent, false, true, preferences, settings, this);
    // The overrides below assign left and right, and the statements after this constructor use
    // both panes, so they must be set by the time it returns.
    panel = new TwoSidedPanel(parent, false, true, true, true, true, preferences, settings, this) {
      @Override
      protected Control createLeftPanel(@NotNull Composite parent) {
        left = new DiffTextPane(parent, isCopySupportedOnLeft(), preferences.getRemovedColor(), preferences.getBorderColor());
        return left.getControl();
      }

      @Override
      protected Control createRightPanel(@NotNull Composite parent) {
        right = new DiffTextPane(parent, isCopySupportedOnRight(), preferences.getAddedColor(), preferences.getBorderColor());
        return right.getControl();
      }

      @Override
      public DocumentState getLeftState() {
        return left.getDocumentState();
      }

      @Override
      public DocumentState getRightState() {
        return right.getDocumentState();
      }

      @Override
      public List getLeftLines() {
        return left.getLines();
      }

      @Override
      public List getRightLines() {
        return right.getLines();
      }
    };
    // Each pane's context menu offers copying a change into the other pane.
    left.addMenuContributor(new ChangeMenuAction(true, left, right, "Copy Change to Right"));
    right.addMenuContributor(new ChangeMenuAction(false, right, left, "Copy Change to Left"));
    // Only edits on the right start a rediff, since the left pane is read-only; the delay collects
    // fast typing into one diff.
    right.getControl().addListener(SWT.Modify, event -> {
      if (!updating) {
        event.display.timerExec(REDIFF_DELAY, rediff);
      }
    });
    // Scrolling repaints a pane, so follow runs on each paint; the stored TOP value makes it
    // return at once when the top line has not moved.
    left.getControl().addListener(SWT.Paint, event -> follow(left, right, true));
    right.getControl().addListener(SWT.Paint, event -> follow(right, left, false));
    labels.setLeftText("BASE of " + settings.getDisplayPath(file));
    labels.setRightText(settings.getDisplayPath(file));
  }

  /**
   * Whether a side is shown as its text rather than as details.
   */
  static boolean isText(FileSide side) {
    // A binary side, or one that carries details, is therefore shown through showDetails and not
    // as text.
    return side.hasContent() && !side.isBinary() && side.getDetails().isEmpty();
  }

  File getFile() {
    return file;
  }

  ClientFactory getClients() {
    return clients;
  }

  SideSource getWorkingSource() {
    return workingSource;
  }

  ActionResult getContext() {
    return frame.getContext();
  }

  TwoSidedPanel getPanel() {
    return panel;
  }

  DiffTextPane getRightPane() {
    return right;
  }

  DiffSelection getSelection() {
    return selection;
  }

  boolean isDisposed() {
    return panel.getControl().isDisposed();
  }

  void setSidesVisible(boolean showLeft, boolean showRight, boolean markLeft, boolean markRight) {
    // The flags are stored before showChanges so the new marking applies at once.
    this.markLeft = markLeft;
    this.markRight = markRight;
    labels.setSidesVisible(showLeft, showRight);
    panel.setSidesVisible(showLeft, showRight);
    showChanges();
  }

  /**
   * Loads both sides again; unsaved edits are only dropped once the user agrees.
   */
  void reload() {
    // The block may run after the user answers, so the view can be disposed by then. Cancelling
    // the old job first means that its later finished() call no longer matches job and is ignored.
    frame.confirmThen(() -> {
      if (isDisposed()) {
        return;
      }
      if (job != null) {
        job.cancel();
      }
      start(new CompareRefreshJob(this));
    });
  }

  /**
   * While a reload runs, the scroll waits for its result.
   */
  @Override
  public void scrollTo(ChangeScrollMode mode) {
    // During a reload the panes still hold the old texts, so the mode is left on the job to be
    // applied once its result is shown.
    if (job != null && job.isReload()) {
      job.scrollMode = mode;
    }
    else {
      reveal(mode);
    }
  }

  /**
   * Shows a new comparison, new texts and new changes; a part that is null stays as it is.
   */
  void update(@NotNull FileComparison comparison, @Nullable List diffResult, @Nullable CompareResult result, ChangeScrollMode scrollMode) {
    this.comparison = comparison;
    // The finally block resets updating even if filling a pane throws, so that later edits still
    // trigger rediffs.
    updating = true;
    try {
      if (result != null) {
        show(left, comparison.getLeftFile(), result.getLeft());
        show(right, comparison.getRightFile(), result.getRight());
        // A side without content is named in its label, for example "No BASE revision of …" on the
        // left or "… (missing)" on the right.
        labels.setLeftText(comparison.getLeftFile().hasContent() ? "BASE of " + settings.getDisplayPath(file) : "No BASE revision of " + settings.getDisplayPath(file));
        labels.setRightText(settings.getDisplayPath(file) + (comparison.getRightFile().hasContent() ? "" : " (missing)"));
      }
      // A null diff result gives an empty selection, so no ranges are marked and reveal finds
      // nothing to scroll to.
      selection = new DiffSelection(diffResult != null ? diffResult : Collections.emptyList());
      showChanges();
    }
    finally {
      updating = false;
    }
    if (result != null) {
      frame.contentLoaded();
    }
    // Runs after updating is cleared and the ranges are set, so the scroll uses the new selection.
    reveal(scrollMode);
  }

  /**
   * Called on the user interface thread when a job is done.
   */
  void finished(CompareRefreshJob finished) {
    if (finished != job) {
      return;
    }
    job = null;
    if (finished.isReload()) {
      // Only reload jobs are registered in the refresh model by start(), so only they are cleared
      // here.
      frame.getRefreshModel().setRunningRefresh(null);
    }
    // The waiting rediff now runs against the texts as edited.
    if (rediffWaiting) {
      rediff();
    }
  }

  void dispose() {
    if (job != null) {
      job.cancel();
    }
  }

  private void start(CompareRefreshJob newJob) {
    // Any rediff that was waiting is covered by this job.
    rediffWaiting = false;
    job = newJob;
    if (newJob.isReload()) {
      frame.getRefreshModel().setRunningRefresh(newJob);
    }
    newJob.start();
  }

  private void rediff() {
    // The timer may fire after the window closed or before the first comparison arrived.
    if (isDisposed() || comparison == null) {
      return;
    }
    // A rediff while a job runs is postponed; finished() runs it.
    if (job != null) {
      rediffWaiting = true;
      return;
    }
    List leftLines = panel.getLeftLines();
    List rightLines = panel.getRightLines();
    // A side that shows details or nothing has no lines, and the diff is skipped.
    if (leftLines != null && rightLines != null) {
      start(new CompareRefreshJob(this, comparison, panel.getLeftState(), panel.getRightState(), leftLines, rightLines));
    }
  }

  /**
   * Three cases: a side without content shows nothing, a side with content but no snapshot shows
   * its details, and a text snapshot is shown as text, editable only in the right pane.
   */
  private void show(DiffTextPane pane, FileSide side, TextSnapshot text) {
    if (!side.hasContent()) {
      pane.showNothing();
    }
    else if (text == null) {
      pane.showDetails(side.getDetails());
    }
    else {
      pane.showText(text.getText(), pane == right);
    }
  }

  private void showChanges() {
    left.setChangeRanges(markLeft ? selection.getLeftRanges() : Collections.emptyList());
    right.setChangeRanges(markRight ? selection.getRightRanges() : Collections.emptyList());
  }

  private void reveal(ChangeScrollMode mode) {
    // The selection picks a change for the mode; both panes scroll to its start line and its
    // counterpart's, and the new top lines are stored as TOP so the paints that follow do not
    // count as user scrolls and move the panes again.
    ChangeRange change = selection.select(mode);
    if (change != null) {
      left.reveal(change.getStartLine());
      right.reveal(change.getCounterpart().getStartLine());
      left.getControl().setData(TOP, ((StyledText) left.getControl()).getTopIndex());
      right.getControl().setData(TOP, ((StyledText) right.getControl()).getTopIndex());
    }
  }

  /**
   * Scrolls the other pane to the line that matches the top line of the pane that scrolled.
   */
  private void follow(DiffTextPane pane, DiffTextPane other, boolean fromLeft) {
    // Example: the left top line goes from 10 to 12; the stored 10 differs, so 12 is stored and
    // the right pane is set to mapLine(12, true).
    StyledText text = (StyledText) pane.getControl();
    Integer last = (Integer) text.getData(TOP);
    int top = text.getTopIndex();
    if (last != null && last == top) {
      return;
    }
    text.setData(TOP, top);
    StyledText otherText = (StyledText) other.getControl();
    otherText.setTopIndex(selection.mapLine(top, fromLeft));
    // Storing the other pane's real top line makes its own paint return at once instead of
    // scrolling this pane back.
    otherText.setData(TOP, otherText.getTopIndex());
  }
}
