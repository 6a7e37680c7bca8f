package talvatra;

import java.io.IOException;

/**
 * A side of a comparison is larger than compare.maximumFileSize.
 */
public final class FileTooLargeException extends IOException {
  public FileTooLargeException(long limit) {
    super("File is larger than " + limit + " bytes.");
  }
}
