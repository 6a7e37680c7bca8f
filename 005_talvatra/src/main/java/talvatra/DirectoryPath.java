/*
 * Exposes a DirectoryNode through the Path and SvnDirectory interfaces. Path, file, revision and
 * URL queries go straight to the wrapped node, and the node's DirStateKind is translated to
 * SvnDirectoryLocalState through a static table that is filled once when the class loads. The
 * instance is its own path view and its own directory view. So getPath and toDirectory return
 * this, while toFile returns null.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectoryLocalState;
import com.miratra.openapi.deprecated.talvatra.file.SvnFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DirectoryPath implements Path, SvnDirectory {
  /**
   * Raw map from each DirStateKind to its SvnDirectoryLocalState. It is filled in the static block
   * below and only read afterwards, so any kind left out of that block makes getLocalState throw.
   */
  private static final Map localStateMap;
  private final DirectoryNode node;

  public DirectoryPath(DirectoryNode node) {
    this.node = node;
  }

  public String getRelativePath() {
    return this.node.getPath().relativePath();
  }

  public File getFile() {
    return this.node.getPath().file();
  }

  public Long getRevisionAt() {
    return this.node.getRevision();
  }

  public String getURLString() {
    SvnUrl url = this.node.getUrl();
    // A node without a URL yields null rather than an empty or default string.
    return url != null?url.asString():null;
  }

  public Path getPath() {
    return this;
  }

  public boolean isFile() {
    return false;
  }

  public boolean isDirectory() {
    return true;
  }

  public SvnFile toFile() {
    // Callers are expected to test isFile or isDirectory first, because the file view of a
    // directory is null.
    return null;
  }

  public SvnDirectory toDirectory() {
    return this;
  }

  public SvnDirectoryLocalState getLocalState() {
    DirStateKind stateKindEnum = this.node.getDirectoryState();
    // A node with no state passes null through, which is different from a state that is missing
    // from the table.
    if(stateKindEnum == null) {
      return null;
    } else {
      SvnDirectoryLocalState localState = (SvnDirectoryLocalState)localStateMap.get(stateKindEnum);
      if(localState == null) {
        // Any DirStateKind constant not entered in the static block ends up here as an exception
        // instead of a null result.
        throw new IllegalStateException("API-bug: unsupported state " + stateKindEnum);
      } else {
        return localState;
      }
    }
  }

  /**
   * Returns the exact node given to the constructor, so code holding only the API object can get
   * back to the internal node.
   */
  public DirectoryNode getWrapped() {
    return this.node;
  }

  static {
    localStateMap = new HashMap();
    localStateMap.put(DirStateKind.ADDED, SvnDirectoryLocalState.ADDED);
    localStateMap.put(DirStateKind.AUXILIARY, SvnDirectoryLocalState.AUXILIARY);
    localStateMap.put(DirStateKind.CONFLICT, SvnDirectoryLocalState.CONFLICT);
    localStateMap.put(DirStateKind.COPIED, SvnDirectoryLocalState.COPIED);
    localStateMap.put(DirStateKind.HISTORY_SCHEDULED, SvnDirectoryLocalState.HISTORY_SCHEDULED);
    localStateMap.put(DirStateKind.HISTORY_SCHEDULED_MODIFIED, SvnDirectoryLocalState.HISTORY_SCHEDULED_MODIFIED);
    localStateMap.put(DirStateKind.IGNORED, SvnDirectoryLocalState.IGNORED);
    localStateMap.put(DirStateKind.INCOMPLETE, SvnDirectoryLocalState.INCOMPLETE);
    localStateMap.put(DirStateKind.MISSING, SvnDirectoryLocalState.MISSING);
    localStateMap.put(DirStateKind.MODIFIED, SvnDirectoryLocalState.MODIFIED);
    localStateMap.put(DirStateKind.MOVED, SvnDirectoryLocalState.MOVED);
    localStateMap.put(DirStateKind.NESTED_ROOT, SvnDirectoryLocalState.NESTED_ROOT);
    localStateMap.put(DirStateKind.OBSTRUCTED, SvnDirectoryLocalState.OBSTRUCTED);
    // Note the name change: REMOTE_ONLY on the internal side corresponds to REMOTE in the API
    // enum.
    localStateMap.put(DirStateKind.REMOTE_ONLY, SvnDirectoryLocalState.REMOTE);
    localStateMap.put(DirStateKind.REMOVED, SvnDirectoryLocalState.REMOVED);
    localStateMap.put(DirStateKind.REPLACED, SvnDirectoryLocalState.REPLACED);
    localStateMap.put(DirStateKind.UNCHANGED, SvnDirectoryLocalState.UNCHANGED);
    localStateMap.put(DirStateKind.UNVERSIONED, SvnDirectoryLocalState.UNVERSIONED);
  }
}
