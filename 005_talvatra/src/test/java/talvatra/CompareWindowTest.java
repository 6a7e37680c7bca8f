package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

class CompareWindowTest {
  @TempDir
  File dir;

  @AfterEach
  void close() {
    Ui.closeAll();
  }

  /**
   * A working copy of a file:// repository holding a.txt and b.txt.
   */
  private File checkout() throws Exception {
    // Imports a.txt with four lines and b.txt into a new repository and checks it out, so both
    // files have a BASE revision.
    String url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false).toString();
    File content = new File(dir, "import");
    content.mkdir();
    Files.writeString(new File(content, "a.txt").toPath(), "one\ntwo\nthree\nfour\n");
    Files.writeString(new File(content, "b.txt").toPath(), "x\n");
    ISVNClient client = SVNClientImpl.newInstance();
    client.doImport(content.getPath(), url, Depth.infinity, false, false, null, items -> "Import", info -> { });
    File wc = new File(dir, "wc");
    client.checkout(url, wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
    client.dispose();
    return wc;
  }

  @Test
  void compareCopySaveRefreshAndAskBeforeClosing() throws Exception {
    File wc = checkout();
    File a = new File(wc, "a.txt");
    // Line two changes and a fifth line is added, giving two change ranges.
    Files.writeString(a.toPath(), "one\nTWO\nthree\nfour\nfive\n");
    ClientFactory clients = new ClientManager(null).getClientFactory();

    CompareWindow window = CompareWindow.open(null, a, clients);
    CompareFrame frame = window.getActiveFrame();
    CompareView view = frame.getView();
    // Waits until the background refresh has ended and both ranges are known.
    Ui.spin(() -> frame.getRefreshModel().getRunningRefresh() == null && view.getSelection().getLeftRanges().size() == 2);
    assertEquals(List.of("one", "two", "three", "four"), view.getPanel().getLeftLines());
    assertEquals(List.of("one", "TWO", "three", "four", "five"), view.getPanel().getRightLines());
    DiffTextPane right = view.getRightPane();
    // Right-side line indexes are zero based: 1 is TWO, 4 is five, and 2 (three) is unchanged.
    assertTrue(right.getDocumentModel().isChanged(1) && right.getDocumentModel().isChanged(4));
    assertFalse(right.getDocumentModel().isChanged(2));
    assertEquals("a.txt", frame.getTab().getText());

    StyledText leftText = (StyledText) ((Composite) view.getPanel().getControl()).getChildren()[0];
    leftText.setCaretOffset(leftText.getOffsetAtLine(1));
    Event menu = new Event();
    menu.detail = SWT.MENU_KEYBOARD;
    leftText.notifyListeners(SWT.MenuDetect, menu);
    MenuItem copy = leftText.getMenu().getItem(0);
    assertEquals("Copy Change to Right", copy.getText());
    copy.notifyListeners(SWT.Selection, new Event());
    // Copying replaced TWO with two, leaving only the added line different, and the star marks the
    // tab as unsaved.
    assertEquals("one\ntwo\nthree\nfour\nfive\n", right.getText());
    assertEquals("*a.txt", frame.getTab().getText());

    // Running the guard writes the right side to disk, clears the star and disables the guard.
    frame.getGuard().run();
    assertEquals("one\ntwo\nthree\nfour\nfive\n", Files.readString(a.toPath()));
    assertEquals("a.txt", frame.getTab().getText());
    assertFalse(frame.getGuard().isEnabled());

    frame.getRefreshItem().run();
    assertTrue(frame.getRefreshModel().getRunningRefresh() != null);
    Ui.spin(() -> frame.getRefreshModel().getRunningRefresh() == null);
    // After the refresh only the added fifth line remains as a range.
    assertEquals(1, view.getSelection().getLeftRanges().size());

    // Opening another file in the same window adds a tab instead of a window.
    CompareWindow.open(null, new File(wc, "b.txt"), clients);
    assertEquals(2, window.getFrames().size());
    CompareFrame second = window.getActiveFrame();
    Ui.spin(() -> second.getRefreshModel().getRunningRefresh() == null);
    second.getView().getRightPane().setText("changed\n", null);
    assertEquals("*b.txt - Compare", window.getShell().getText());

    File added = new File(wc, "c.txt");
    Files.writeString(added.toPath(), "new\n");
    ISVNClient client = SVNClientImpl.newInstance();
    // c.txt is scheduled for addition but never committed, so it has no BASE.
    client.add(added.getPath(), Depth.empty, false, false, false);
    client.dispose();
    CompareWindow.open(null, added, clients);
    CompareFrame third = window.getActiveFrame();
    Ui.spin(() -> third.getRefreshModel().getRunningRefresh() == null);
    assertTrue(Ui.find(window.getShell(), Label.class, label -> label.getText().startsWith("No BASE revision of ")) != null);

    window.getShell().close();
    // Cancel keeps the window; Discard then closes it without writing b.txt, which still holds its
    // imported text.
    Ui.click(Ui.await("File Changed"), "Cancel");
    assertFalse(window.getShell().isDisposed());
    window.getShell().close();
    Ui.click(Ui.await("File Changed"), "Discard");
    Ui.spin(() -> window.getShell().isDisposed());
    assertEquals("x\n", Files.readString(new File(wc, "b.txt").toPath()));
  }
}
