package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.common.gui.MenuBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a comparison: its text with the changed lines marked, or the details of a side that
 * is not shown as text.
 */
public final class DiffTextPane implements TextDocument {
  private final StyledText text;
  private final DocumentModel model;
  private final boolean editable;
  private final Color changeColor;
  private final Color borderColor;
  private final List contributors = new ArrayList();
  private DocumentState state = DocumentState.NONE;
  private boolean writable;
  private Font font;

  /**
   * @param editable whether the user may edit the text of this side
   */
  public DiffTextPane(@NotNull Composite parent, boolean editable, @NotNull Color changeColor, @NotNull Color borderColor) {
    this.editable = editable;
    this.changeColor = changeColor;
    this.borderColor = borderColor;
    text = new StyledText(parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    text.setEditable(false);
    font = new Font(text.getDisplay(), "Monospace", 10, SWT.NORMAL);
    text.setFont(font);
    text.addListener(SWT.Dispose, event -> font.dispose());
    model = new DocumentModel(text);

    text.addLineBackgroundListener(event -> {
      if (state == DocumentState.TEXT && model.isChanged(text.getLineAtOffset(event.lineOffset))) {
        event.lineBackground = changeColor;
      }
    });
    text.addPaintListener(event -> {
      event.gc.setForeground(this.borderColor);
      event.gc.setLineWidth(2);
      for (Iterator it = model.getChangeRanges().iterator(); it.hasNext(); ) {
        ChangeRange range = (ChangeRange) it.next();
        if (range.getStartLine() == range.getEndLine()) {
          int y = text.getLinePixel(Math.min(range.getStartLine(), text.getLineCount()));
          event.gc.drawLine(0, y, text.getClientArea().width, y);
        }
      }
    });

    Menu menu = new Menu(text);
    text.setMenu(menu);
    text.addListener(SWT.MenuDetect, this::fillMenu);
  }

  public Control getControl() {
    return text;
  }

  public DocumentModel getDocumentModel() {
    return model;
  }

  public DocumentState getDocumentState() {
    return state;
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * Whether the shown text has a file that Save can write.
   */
  public boolean isWritable() {
    return writable;
  }

  public boolean isVisible() {
    return text.getVisible();
  }

  public void addMenuContributor(@NotNull MenuContributor contributor) {
    contributors.add(contributor);
  }

  /**
   * Shows the text; it may be edited when the pane is editable and writable.
   */
  public void showText(@NotNull String content, boolean writable) {
    this.writable = writable;
    state = DocumentState.TEXT;
    text.setText(content);
    text.setEditable(editable && writable);
    text.setForeground(null);
  }

  /**
   * Shows the lines greyed instead of a text, for a side that is binary or too large.
   */
  public void showDetails(@NotNull List details) {
    showNothing();
    state = DocumentState.DETAILS;
    StringBuilder builder = new StringBuilder();
    for (Iterator it = details.iterator(); it.hasNext(); ) {
      builder.append(it.next()).append('\n');
    }
    text.setText(builder.toString());
    text.setForeground(text.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
  }

  /**
   * For a side that does not exist.
   */
  public void showNothing() {
    writable = false;
    state = DocumentState.NONE;
    model.setChangeRanges(Collections.emptyList());
    text.setText("");
    text.setEditable(false);
  }

  public void setChangeRanges(@NotNull List ranges) {
    model.setChangeRanges(ranges);
    text.redraw();
  }

  /**
   * The lines of the text; none for a side that does not exist; null for details.
   */
  @Nullable
  public List getLines() {
    return state == DocumentState.DETAILS ? null : TextSnapshot.split(text.getText());
  }

  /**
   * Scrolls so that the line shows near the top.
   */
  public void reveal(int line) {
    text.setTopIndex(Math.max(0, line - 3));
  }

  @Override
  @NotNull
  public String getText() {
    return text.getText();
  }

  /**
   * A pane has no encoding of its own, so the encoding is not used.
   */
  @Override
  public void setText(@NotNull String content, @Nullable TextEncoding encoding) {
    text.setText(content);
  }

  public String getText(int start, int length) {
    return length > 0 ? text.getText(start, start + length - 1) : "";
  }

  /**
   * Replaces whole lines; a line break is added where the replacement would otherwise join the line
   * after it or the last line before it.
   */
  public void replaceText(int start, int length, @NotNull String replacement) {
    String delimiter = text.getLineDelimiter();
    if (replacement.length() > 0 && start + length < text.getCharCount() && !endsWithLineBreak(replacement)) {
      replacement += delimiter;
    }
    if (replacement.length() > 0 && start == text.getCharCount() && start > 0 && !endsWithLineBreak(text.getText(start - 1, start - 1))) {
      replacement = delimiter + replacement;
    }
    text.replaceTextRange(start, length, replacement);
  }

  private static boolean endsWithLineBreak(String s) {
    return s.endsWith("\n") || s.endsWith("\r");
  }

  private void fillMenu(Event event) {
    Menu menu = text.getMenu();
    for (MenuItem item : menu.getItems()) {
      item.dispose();
    }
    // A menu opened by keyboard points at the caret's line.
    int line;
    if (event.detail == SWT.MENU_KEYBOARD) {
      line = text.getLineAtOffset(text.getCaretOffset());
    }
    else {
      Point point = text.toControl(event.x, event.y);
      line = text.getLineIndex(point.y);
      if (point.y > text.getLinePixel(text.getLineCount())) {
        line = text.getLineCount();
      }
    }
    Integer lineOffset = line < text.getLineCount() ? Integer.valueOf(text.getOffsetAtLine(line)) : null;

    MenuBuilder builder = new MenuBuilder(menu);
    for (Iterator it = contributors.iterator(); it.hasNext(); ) {
      MenuContributor contributor = (MenuContributor) it.next();
      if (contributor.isEnabled()) {
        contributor.populateMenu(line, lineOffset, menu, builder);
      }
    }
    event.doit = menu.getItemCount() > 0;
  }
}
