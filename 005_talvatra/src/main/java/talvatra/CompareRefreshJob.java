/*
 * Loads and diffs a comparison on a daemon thread, and posts its results to the display thread. A
 * reload reads the BASE text and the working file through a Subversion client, builds the
 * FileComparison, posts a ReloadRunnable, and then posts the texts and line diff. A re-diff diffs
 * the line lists it was given. Its result is applied only if a synchronous check on the display
 * thread finds the panes still unchanged. The monitor lets cancel stop the work, and the view is
 * told it finished on every path.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Chunk;
import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Loads and diffs a comparison off the user interface thread. */
final class CompareRefreshJob implements Runnable {
  private static final AppLogger log = AppLoggerFactory.getLogger("sc.filecompare");
  private static final String MIME_TYPE = "svn:mime-type";

  /**
   * The fields left without a modifier are read by the runnables posted to the display thread. The
   * volatile ones are written on the worker thread and read there.
   */
  final CompareView view;
  volatile FileComparison comparison;
  volatile List diffResult;
  /**
   * A reload scrolls to the first change, while a re-diff sets NONE so the panes keep their
   * position.
   */
  volatile ChangeScrollMode scrollMode = ChangeScrollMode.TO_FIRST_CHANGE;

  private final Display display;
  private final JobMonitor monitor = new JobMonitor();
  private final boolean reload;
  private final DocumentState leftState;
  private final DocumentState rightState;
  /**
   * Filled only for a re-diff, and a reload passes null for both lists.
   */
  private final List leftLines;
  private final List rightLines;

  /**
   * A reload of the view's file.
   */
  CompareRefreshJob(@NotNull CompareView view) {
    this(view, true, null, DocumentState.NONE, DocumentState.NONE, null, null);
  }

  /**
   * A re-diff of the lines the panes show in the given states.
   */
  CompareRefreshJob(@NotNull CompareView view, FileComparison comparison, DocumentState leftState, DocumentState rightState, List leftLines, List rightLines) {
    this(view, false, comparison, leftState, rightState, leftLines, rightLines);
    this.scrollMode = ChangeScrollMode.NONE;
  }

  private CompareRefreshJob(CompareView view, boolean reload, FileComparison comparison, DocumentState leftState, DocumentState rightState, List leftLines, List rightLines) {
    this.view = view;
    // The display is read here because run needs it on the worker thread, and widgets may be
    // touched only on the display thread.
    this.display = view.getPanel().getControl().getDisplay();
    this.reload = reload;
    this.comparison = comparison;
    this.leftState = leftState;
    this.rightState = rightState;
    this.leftLines = leftLines;
    this.rightLines = rightLines;
  }

  boolean isReload() {
    return reload;
  }

  void start() {
    Thread thread = new Thread(this, "Compare " + view.getFile().getName());
    // A daemon thread, so a running compare does not keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
  }

  void cancel() {
    monitor.cancel();
  }

  @Override
  public void run() {
    CancelCheck cancelCheck = new CancelCheck(this, monitor);
    try {
      if (reload) {
        load(cancelCheck);
      }
      else {
        diffResult = diff(leftLines, rightLines, cancelCheck);
        boolean[] unchanged = {false};
        if (!display.isDisposed()) {
          // syncExec blocks until the check has run on the display thread and set unchanged[0]. If
          // the display is gone, the flag stays false.
          display.syncExec(new SelectionCheckRunnable(this, leftState, rightState, leftLines, rightLines, unchanged));
        }
        // A null result tells the apply step to keep the shown texts and take only the new diff.
        if (unchanged[0] && !monitor.isCancelled()) {
          post(new ApplyRunnable(this, null));
        }
      }
    }
    catch (CancelledException | InterruptedIOException e) {
      log.debug("Compare of " + view.getFile() + " stopped: " + e.getMessage());
    }
    catch (Exception e) {
      log.error("Could not compare " + view.getFile(), e);
      // The error dialog is skipped when the job was cancelled.
      if (!monitor.isCancelled()) {
        MessageDialogs.showError("Compare", "Could not compare '" + view.getFile().getName() + "'.", String.valueOf(e.getMessage()), false, view.getContext());
      }
    }
    finally {
      // Runs after success, cancellation and failure alike, so the view always learns that this
      // job ended.
      post(() -> view.finished(this));
    }
  }

  private void load(CancelCheck cancelCheck) throws Exception {
    File file = view.getFile();
    SideSource left = null;
    String leftMimeType = null;
    String rightMimeType = null;
    // One client serves the info, content and property calls, and is disposed in the finally
    // below.
    ISVNClient client = view.getClients().createClient();
    try {
      try {
        // An added file has no pristine text, which SVNKit would stream as empty instead of failing.
        boolean[] hasBase = {false};
        client.info2(file.getAbsolutePath(), null, null, Depth.empty, null, info -> hasBase[0] = info.getChecksum() != null);
        // Without a checksum the left side stays null and its mime type stays null.
        if (hasBase[0]) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          // Streams the BASE text into memory and returns the file's properties, from which the
          // left mime type comes.
          Map properties = client.streamFileContent(file.getAbsolutePath(), Revision.BASE, Revision.BASE, false, true, out);
          left = new SideSource("BASE of " + file.getName(), out.toByteArray());
          leftMimeType = text((byte[]) properties.get(MIME_TYPE));
        }
      }
      catch (ClientException e) {
        // An unversioned file has no BASE revision: its left side stays empty.
        log.debug("No BASE of " + file + ": " + e.getMessage());
      }
      // A file missing from disk gets no right mime type, and the right side stays null below.
      if (file.isFile()) {
        try {
          rightMimeType = text(client.propertyGet(file.getAbsolutePath(), MIME_TYPE, null, null));
        }
        catch (ClientException e) {
          log.debug("No properties of " + file + ": " + e.getMessage());
        }
      }
    }
    finally {
      client.dispose();
    }
    SideSource right = file.isFile() ? view.getWorkingSource() : null;
    // Checked once the client work is done, so a cancel made meanwhile stops the job before the
    // comparison is built.
    cancelCheck.checkCancelled();

    comparison = FileComparison.create(new EncodingContext(leftMimeType), new EncodingContext(rightMimeType), left, right, new FileTypeDetector(), monitor);
    // The reload runnable is posted before the texts load, so the view can show the new sides
    // first.
    post(new ReloadRunnable(this));

    ProgressMonitor progress = new ProgressMonitor(cancelCheck);
    TextSnapshot leftText = loadText(left, comparison.getLeftFile(), progress);
    TextSnapshot rightText = loadText(right, comparison.getRightFile(), progress);
    // A missing left side gives an empty list, so a new working file diffs as one block with every
    // line added.
    diffResult = diff(lines(leftText, left), lines(rightText, right), cancelCheck);
    post(new ApplyRunnable(this, new CompareResult(leftText, rightText)));
  }

  /**
   * Only a side shown as text is loaded.
   */
  private static TextSnapshot loadText(SideSource source, FileSide side, ProgressMonitor progress) throws Exception {
    // A missing side or a side not shown as text gives null and reads nothing.
    if (source == null || !CompareView.isText(side)) {
      return null;
    }
    TextSnapshot snapshot = new TextSnapshot(side.getEncoding());
    source.loadContent(snapshot, progress);
    return snapshot;
  }

  /**
   * A missing side has no lines; a side shown as details has none to diff, so nothing is.
   */
  private static List lines(TextSnapshot text, SideSource source) {
    if (text != null) {
      return text.getLines();
    }
    // A missing side yields an empty list, so it diffs as all lines added or removed. A present
    // side with no text yields null, which makes diff return no ranges.
    return source == null ? Collections.emptyList() : null;
  }

  /**
   * The changes as the left side's ranges, each paired with its right counterpart.
   */
  static List diff(List left, List right, CancellationCheck cancelCheck) throws CancelledException {
    List ranges = new ArrayList();
    // A null side means that side is not diffed as text, and the result is empty.
    if (left == null || right == null) {
      return ranges;
    }
    List deltas = DiffUtils.diff((List<String>) left, (List<String>) right).getDeltas();
    // Checked after the diff finishes, since DiffUtils offers no way to stop partway.
    cancelCheck.checkCancelled();
    for (Iterator it = deltas.iterator(); it.hasNext(); ) {
      AbstractDelta delta = (AbstractDelta) it.next();
      Chunk source = delta.getSource();
      Chunk target = delta.getTarget();
      // A delta that removes two lines at index 3 gives the left range (3, 2), paired with the
      // right range (3, 0).
      ChangeRange leftRange = new ChangeRange(source.getPosition(), source.size());
      ChangeRange.pair(leftRange, new ChangeRange(target.getPosition(), target.size()));
      ranges.add(leftRange);
    }
    return ranges;
  }

  private static String text(byte[] value) {
    // Property values are decoded as UTF-8, and a missing property stays null.
    return value != null ? new String(value, StandardCharsets.UTF_8) : null;
  }

  private void post(Runnable runnable) {
    try {
      // The disposal check and asyncExec can race, which the SWTException catch covers.
      if (!display.isDisposed()) {
        display.asyncExec(runnable);
      }
    }
    catch (SWTException e) {
      // The display was closed meanwhile; nobody waits for the result.
    }
  }
}
