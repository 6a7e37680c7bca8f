package talvatra;

import com.miratra.openapi.deprecated.talvatra.io.FileServices;

import java.io.File;

/**
 * Creates temporary files through TempFiles.create, using the fixed prefix argument "plugin" and
 * the caller's suffix.
 */
final class TempFileServices implements FileServices {
  public TempFileServices() {
  }

  public File createTempFile(String suffix) {
    return TempFiles.create("plugin", "", suffix);
  }
}
