package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text of one side and its lines, without line breaks; a final line break starts no line.
 */
public class TextSnapshot {
  private final TextEncoding encoding;
  private String text = "";
  private List lines = Collections.emptyList();

  /**
   * An empty snapshot that a ComparisonSource fills, decoding with the given encoding.
   */
  public TextSnapshot(@NotNull TextEncoding encoding) {
    this.encoding = encoding;
  }

  /**
   * Returns null for null lines.
   */
  @Nullable
  public static TextSnapshot create(@Nullable List lines) {
    if (lines == null) {
      return null;
    }
    TextSnapshot snapshot = new TextSnapshot(TextEncoding.DEFAULT);
    snapshot.lines = lines;
    snapshot.text = null;
    return snapshot;
  }

  public static boolean isSame(@NotNull TextSnapshot first, @NotNull TextSnapshot second) {
    return first.lines.equals(second.lines);
  }

  @NotNull
  public static List split(@NotNull String text) {
    List lines = new ArrayList();
    int start = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') {
        lines.add(text.substring(start, i));
        if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
          i++;
        }
        start = i + 1;
      }
    }
    if (start < text.length()) {
      lines.add(text.substring(start));
    }
    return lines;
  }

  /**
   * Reads the stream to its end, decodes it and closes it.
   */
  public void read(@NotNull InputStream stream) throws IOException {
    try (InputStream in = stream) {
      setText(encoding.decode(in.readAllBytes()));
    }
  }

  public void setText(@NotNull String text) {
    this.text = text;
    this.lines = split(text);
  }

  /**
   * Null for a snapshot made of lines.
   */
  @Nullable
  public String getText() {
    return text;
  }

  @NotNull
  public List getLines() {
    return lines;
  }

  @NotNull
  public TextEncoding getEncoding() {
    return encoding;
  }
}
