/*
 * Builds the immutable pair of FileSide results that describe the left and right files of a
 * comparison. There are three ways in. The first takes a forced binary flag. The second runs a
 * file type detector on each side and reports detection failures in dialogs. The third hands
 * detection and loading to FileSide with a job monitor, so I/O errors reach the caller. The first
 * two both end in createWithBinaryDetails, which loads both sides without a monitor and with I/O
 * errors ignored.
 */
package talvatra;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileComparison {
  private static final AppLogger log = AppLoggerFactory.getLogger("sc.filecompare");

  private final FileSide leftFile;
  private final FileSide rightFile;

  public static FileComparison create(@Nullable EncodingContext leftEncodingContext, @Nullable EncodingContext rightEncodingContext,
                                      @Nullable ContentSource leftFile, @Nullable ContentSource rightFile,
                                      @Nullable Boolean forceBinaryState, @NotNull FileTypeDetector fileTypeDetector, ActionResult result) {
    // Null means run detection; true marks both sides binary with an empty BinaryDetails, shared
    // by both; false loads both as text without running the detector.
    if (forceBinaryState == null) {
      return create(leftEncodingContext, rightEncodingContext, leftFile, rightFile, fileTypeDetector, result);
    }
    else {
      BinaryDetails forcedType = forceBinaryState ? new BinaryDetails() : null;
      return createWithBinaryDetails(leftEncodingContext, rightEncodingContext, leftFile, rightFile, forcedType, forcedType);
    }
  }

  public static FileComparison create(@Nullable EncodingContext leftEncodingContext, @Nullable EncodingContext rightEncodingContext,
                                      @Nullable ContentSource leftFile, @Nullable ContentSource rightFile,
                                      @Nullable FileTypeDetector fileTypeDetector,
                                      ActionResult result) {
    // Without a detector both sides get null details and load as text; a failed detection also
    // gives null for that side.
    BinaryDetails leftType = fileTypeDetector != null ? detectFileType(leftEncodingContext, leftFile, fileTypeDetector, result) : null;
    BinaryDetails rightType = fileTypeDetector != null ? detectFileType(rightEncodingContext, rightFile, fileTypeDetector, result) : null;

    return createWithBinaryDetails(leftEncodingContext, rightEncodingContext, leftFile, rightFile, leftType, rightType);
  }

  public static FileComparison create(@Nullable EncodingContext leftEncodingContext, @Nullable EncodingContext rightEncodingContext,
                                      @Nullable ContentSource leftFile, @Nullable ContentSource rightFile,
                                      @Nullable FileTypeDetector fileTypeDetector,
                                      JobMonitor monitor) throws IOException, ContentLoadException {

    // Unlike the other factories, this path passes the monitor through and lets IOException and
    // ContentLoadException escape; FileSide.load also wraps the sources in the size limit when one
    // is set.
    FileSide leftFileSide = FileSide.load(leftEncodingContext, leftFile, fileTypeDetector, monitor);
    FileSide rightFileSide = FileSide.load(rightEncodingContext, rightFile, fileTypeDetector, monitor);

    return new FileComparison(leftFileSide, rightFileSide);
  }

  private FileComparison(@NotNull FileSide leftFile, @NotNull FileSide rightFile) {
    this.leftFile = leftFile;
    this.rightFile = rightFile;
  }

  @NotNull
  public FileSide getLeftFile() {
    return this.leftFile;
  }

  @NotNull
  public FileSide getRightFile() {
    return this.rightFile;
  }

  private static FileComparison createWithBinaryDetails(@Nullable EncodingContext leftEncodingContext, @Nullable EncodingContext rightEncodingContext, @Nullable ContentSource leftFile, @Nullable ContentSource rightFile, @Nullable BinaryDetails leftBinaryDetails, @Nullable BinaryDetails rightBinaryDetails) {
    try {
      // With ignoreIoException set to true, FileSide.load handles I/O and content errors itself,
      // so the catch below only turns anything still thrown into an unchecked exception.
      FileSide leftFileSide = FileSide.load(leftEncodingContext, leftFile, leftBinaryDetails, true, JobMonitor.NONE);
      FileSide rightFileSide = FileSide.load(rightEncodingContext, rightFile, rightBinaryDetails, true, JobMonitor.NONE);

      return new FileComparison(leftFileSide, rightFileSide);
    }
    catch (IOException | ContentLoadException e) {
      // Should not happen
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * Returns null if the file can't be found or read, after logging; a dialog appears only when a
   * file was given, because a null source has no name to show.
   */
  @Nullable
  private static BinaryDetails detectFileType(@Nullable EncodingContext context, @Nullable ContentSource file, @NotNull FileTypeDetector fileTypeDetector, ActionResult result) {
    BinaryDetails detected;
    try {
      detected = fileTypeDetector.detect(context, file);
    }
    catch (FileNotFoundException e) {
      log.debug("", e);
      if (file != null) {
        MessageDialogs.showError("File Type Detector", "Could not detect file type (text/binary).", "Can't find '" + file.toString() + "'.", false, result);
      }
      detected = null;
    }
    catch (IOException e) {
      log.error("", e);
      if (file != null) {
        MessageDialogs.showError("File Type Detector", "Could not detect file type (text/binary).", "Can't access '" + file.toString() + "': " + e.getMessage(), false, result);
      }
      detected = null;
    }
    return detected;
  }
}
