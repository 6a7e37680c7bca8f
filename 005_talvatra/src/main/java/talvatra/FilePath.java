/*
 * Exposes a FileNode through the Path and SvnFile interfaces. Path, file, revision and URL queries
 * go to the wrapped node, and its FileStateKind is translated to SvnFileLocalState through a
 * static table filled once at class load. Extended attributes are built lazily as a
 * FileExtendedAttributesAdapter over the node's attributes and then cached. The instance is its
 * own path view and file view, so toDirectory returns null.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.SvnFile;
import com.miratra.openapi.deprecated.talvatra.file.SvnFileLocalState;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FilePath implements Path, SvnFile {
  /**
   * Raw map from each FileStateKind to its SvnFileLocalState. It is written only in the static
   * block, and a kind absent from it makes getLocalState throw.
   */
  private static final Map localStateMap;
  private final FileNode node;
  /**
   * Stays null until the first getExtendedAttributes call, then holds the adapter for the rest of
   * this object's life.
   */
  private FileExtendedAttributesAdapter extendedAttributes;

  public FilePath(FileNode node) {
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
    // A node without a URL gives null rather than a string.
    return url != null?url.asString():null;
  }

  public Path getPath() {
    return this;
  }

  public boolean isFile() {
    return true;
  }

  public boolean isDirectory() {
    return false;
  }

  public SvnFile toFile() {
    return this;
  }

  public SvnDirectory toDirectory() {
    // A file has no directory view, so callers should check isDirectory before calling this.
    return null;
  }

  public SvnFileLocalState getLocalState() {
    FileStateKind stateKindEnum = this.node.getFileState();
    // A missing state on the node is returned as null, whereas an unmapped state is an error.
    if(stateKindEnum == null) {
      return null;
    } else {
      SvnFileLocalState stateKind = (SvnFileLocalState)localStateMap.get(stateKindEnum);
      if(stateKind == null) {
        // Reached by any FileStateKind constant that is not put into the table below.
        throw new IllegalStateException("API-bug: unsupported state " + stateKindEnum);
      } else {
        return stateKind;
      }
    }
  }

  public SvnFileExtendedAttributes getExtendedAttributes() {
    // Builds the adapter on first request; later calls return the same adapter instance over the
    // same attributes object.
    if(this.extendedAttributes == null) {
      this.extendedAttributes = new FileExtendedAttributesAdapter(node.getAttributes());
    }

    return this.extendedAttributes;
  }

  public FileNode getWrapped() {
    // Returns the node passed to the constructor so internal code can unwrap an API object.
    return this.node;
  }

  static {
    localStateMap = new HashMap();
    localStateMap.put(FileStateKind.ADDED, SvnFileLocalState.ADDED);
    localStateMap.put(FileStateKind.CASE_CHANGED, SvnFileLocalState.CASE_CHANGED);
    localStateMap.put(FileStateKind.CONFLICT, SvnFileLocalState.CONFLICT);
    localStateMap.put(FileStateKind.COPIED, SvnFileLocalState.COPIED);
    localStateMap.put(FileStateKind.HISTORY_SCHEDULED, SvnFileLocalState.HISTORY_SCHEDULED);
    localStateMap.put(FileStateKind.HISTORY_SCHEDULED_MODIFIED, SvnFileLocalState.HISTORY_SCHEDULED_MODIFIED);
    localStateMap.put(FileStateKind.IGNORED, SvnFileLocalState.IGNORED);
    localStateMap.put(FileStateKind.INACCESSIBLE, SvnFileLocalState.INACCESSIBLE);
    localStateMap.put(FileStateKind.MERGED, SvnFileLocalState.MERGED);
    localStateMap.put(FileStateKind.MISSING, SvnFileLocalState.MISSING);
    localStateMap.put(FileStateKind.MODIFIED, SvnFileLocalState.MODIFIED);
    localStateMap.put(FileStateKind.MOVED, SvnFileLocalState.MOVED);
    localStateMap.put(FileStateKind.OBSTRUCTED, SvnFileLocalState.OBSTRUCTED);
    localStateMap.put(FileStateKind.PHANTOM, SvnFileLocalState.PHANTOM);
    // The internal REMOTE_ONLY kind corresponds to the API constant REMOTE.
    localStateMap.put(FileStateKind.REMOTE_ONLY, SvnFileLocalState.REMOTE);
    localStateMap.put(FileStateKind.REMOVED, SvnFileLocalState.REMOVED);
    localStateMap.put(FileStateKind.REPLACED, SvnFileLocalState.REPLACED);
    localStateMap.put(FileStateKind.UNCHANGED, SvnFileLocalState.UNCHANGED);
    localStateMap.put(FileStateKind.UNVERSIONED, SvnFileLocalState.UNVERSIONED);
  }
}
