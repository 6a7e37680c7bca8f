package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The working copy a compared file belongs to; paths are shown relative to its root.
 */
public final class ProjectSettings {
  private final File root;

  private ProjectSettings(File root) {
    this.root = root;
  }

  /**
   * The root is the nearest folder above the file that holds the .svn administrative folder, or the
   * file's own folder.
   */
  @NotNull
  public static ProjectSettings forFile(@NotNull File file) {
    File folder = file.getAbsoluteFile().getParentFile();
    for (File dir = folder; dir != null; dir = dir.getParentFile()) {
      if (new File(dir, ".svn").isDirectory()) {
        return new ProjectSettings(dir);
      }
    }
    return new ProjectSettings(folder);
  }

  /**
   * The path below the root with '/' separators, starting with the root's name; a file outside the
   * root keeps its absolute path.
   */
  @NotNull
  public String getDisplayPath(@NotNull File file) {
    String path = file.getAbsolutePath();
    String rootPath = root.getAbsolutePath();
    if (!path.startsWith(rootPath + File.separator)) {
      return path;
    }
    return (root.getName() + "/" + path.substring(rootPath.length() + 1)).replace(File.separatorChar, '/');
  }
}
