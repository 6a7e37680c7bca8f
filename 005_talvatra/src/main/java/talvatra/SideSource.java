/*
 * Serves one side's content either from a file or from fixed bytes, choosing by which of the two
 * fields the constructor set. loadContent reads the content into a snapshot and keeps the encoding
 * the snapshot reports; getText and setText then decode and encode with it. getDocument exposes
 * the text operations only in the file form.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a comparison: the working file, which Save writes in the encoding it was loaded with,
 * or the bytes of a revision, which are read-only.
 */
final class SideSource implements ContentSource, ComparisonSource, TextDocument {
  private final String name;
  private final File file;
  private final byte[] bytes;
  /**
   * Volatile, so a value that loadContent sets on one thread is seen by getText or setText on
   * another; DEFAULT holds until the first load.
   */
  private volatile TextEncoding encoding = TextEncoding.DEFAULT;

  SideSource(@NotNull File file) {
    this.name = file.getPath();
    this.file = file;
    this.bytes = null;
  }

  SideSource(@NotNull String name, @NotNull byte[] bytes) {
    this.name = name;
    this.file = null;
    this.bytes = bytes;
  }

  @Override
  @NotNull
  public InputStream openStream() throws IOException {
    return bytes != null ? new ByteArrayInputStream(bytes) : new FileInputStream(file);
  }

  @Override
  public void loadContent(@NotNull TextSnapshot target, @NotNull ProgressMonitor monitor) throws IOException {
    monitor.checkCancelled();
    target.read(openStream());
    encoding = target.getEncoding();
  }

  /**
   * Only the working file can be saved.
   */
  @Override
  @Nullable
  public TextDocument getDocument() {
    return file != null ? this : null;
  }

  @Override
  @NotNull
  public String getText() throws IOException {
    try (InputStream in = openStream()) {
      return encoding.decode(in.readAllBytes());
    }
  }

  @Override
  public void setText(@NotNull String text, @Nullable TextEncoding encoding) throws IOException {
    Files.write(file.toPath(), this.encoding.encode(text));
  }

  @Override
  public String toString() {
    return name;
  }
}
