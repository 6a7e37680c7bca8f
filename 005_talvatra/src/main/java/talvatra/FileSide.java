/*
 * Describes one side of a file comparison: a list of readable detail lines, whether a file was
 * present, its text encoding, and whether it was treated as binary. The five-argument load either
 * records binary details, such as length and SHA hash, or asks TextFileDetails to describe a text
 * file. A file over the size limit gets a too-large message instead. The four-argument load first
 * wraps the source in the size limit and runs the detector, then calls the five-argument load with
 * errors passed on. Two system properties, each also readable under a hyphenated name, control
 * skipping the binary hash and the size limit.
 */
package talvatra;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileSide {
  private static final AppLogger log = AppLoggerFactory.getLogger("sc.filecompare");

  /**
   * The camel-case property wins; the hyphenated one only supplies its default, and false applies
   * if neither is set.
   */
  private static final boolean skipBinaryComparison = SystemProperties.getBoolean("compare.skipBinaryComparison", SystemProperties.getBoolean("compare.skip-binary-comparison", false));

  /**
   * Read within 0 to Integer.MAX_VALUE with a default of 1000000; 0 turns the limit off, see
   * limitSize.
   */
  static final int maximumFileSize = SystemProperties.getInt("compare.maximumFileSize", 0, Integer.MAX_VALUE, SystemProperties.getInt("compare.maximum-file-size", 0, Integer.MAX_VALUE, 1000000));

  /**
   * Detail lines shown to the user, held as a raw List of strings.
   */
  private final List details;
  private final boolean hasContent;
  private final TextEncoding encoding;
  private final boolean binary;

  /**
   * Adds nothing for a null file. FileTooLargeException from hashing is rethrown so load can add
   * its too-large line, while other hashing errors leave the hash shown as unknown.
   */
  public static void addBinaryDetails(@NotNull BinaryDetails binaryDetails, List details, @Nullable ContentSource file) throws FileTooLargeException {
    if (file == null) {
      return;
    }

    String description = binaryDetails.toString();
    // An empty description falls back to a generic marked-as-binary line.
    if (description.length() > 0) {
      details.add("File is considered as binary: " + description);
    }
    else {
      details.add("File is marked as binary.");
    }

    if (skipBinaryComparison) {
      details.add("Details skipped.");
      return;
    }

    // The wrapper counts the bytes the hash reads, so the length is known without a second pass.
    LengthCountingFile countingFile = new LengthCountingFile(file);

    // An empty array stands for an unknown hash and prints as "unknown" below.
    byte[] shaHash = new byte[0];
    try {
      shaHash = FileUtils.computeShaHash(countingFile);
    }
    catch (NoSuchAlgorithmException e) {
      log.debug(e.getMessage());
    }
    catch (FileTooLargeException ex) {
      // Handled by caller
      throw ex;
    }
    catch (IOException e) {
      log.error("Could not read " + file.toString(), e);
    }

    long contentLength = countingFile.getLength();
    // getLength gives -1 when no stream was ever opened, which prints as "unknown".
    String formattedFileLength = contentLength >= 0 ? DecimalFormat.getNumberInstance().format(contentLength) : "unknown";
    details.add("File length: " + formattedFileLength);

    StringBuilder builder = new StringBuilder();
    builder.append("SHA hash   : ");
    if (shaHash.length > 0) {
      for (int i = 0; i < shaHash.length; ++i) {
        // Spaces group the bytes in pairs counted from the end: with 20 bytes, a space goes before
        // i = 2, 4, ... 18, giving ten groups of four hex digits; with 5 bytes the groups are 1, 2
        // and 2 bytes.
        if (i > 0 && (shaHash.length - i) % 2 == 0) {
          builder.append(' ');
        }
        Strings.appendHex(shaHash[i], 2, builder);
      }
    }
    else {
      builder.append("unknown");
    }
    details.add(builder.toString());
  }

  /**
   * With ignoreIoException true, I/O and content errors are logged or dropped, and a side with
   * hasContent false is returned; any detail lines already added are kept.
   */
  public static FileSide load(@Nullable EncodingContext context, @Nullable ContentSource file, @Nullable BinaryDetails binaryDetails, boolean ignoreIoException, JobMonitor monitor) throws IOException, ContentLoadException {
    List details = new ArrayList();
    boolean hasContent = false;
    TextEncoding encoding = TextEncoding.DEFAULT;
    try {
      try {
        if (binaryDetails != null) {
          addBinaryDetails(binaryDetails, details, file);
        }
        else {
          TextFileDetails textFileDetails = detectType(file, context, monitor);
          // For text, the list from TextFileDetails replaces the local one; a null file yields an
          // empty, unmodifiable list.
          details = textFileDetails != null ? textFileDetails.getDetails() : Collections.emptyList();
          encoding = textFileDetails != null ? textFileDetails.getEncoding() : TextEncoding.DEFAULT;
        }
      }
      catch (FileTooLargeException ex) {
        // A too-large file is not a failure: a message line is added and the side still counts as
        // having content.
        addTooLargeMessage(details);
      }

      // Reached only if no exception escaped above, so a failed load leaves hasContent false.
      hasContent = file != null;
    }
    catch (IOException e) {
      if (!ignoreIoException) {
        throw e;
      }
      else {
        log.debug(e.getMessage());
      }
    }
    catch (ContentLoadException e) {
      if (!ignoreIoException) {
        throw e;
      }
    }
    // binary follows whether binary details were supplied, even if loading them failed.
    return new FileSide(details, hasContent, encoding, binaryDetails != null);
  }

  /**
   * Errors are not ignored on this path, since load is called with ignoreIoException set to false.
   */
  public static FileSide load(@Nullable EncodingContext context, @Nullable ContentSource file, @Nullable FileTypeDetector fileTypeDetector, JobMonitor monitor) throws IOException, ContentLoadException {
    ContentSource fileToParse = limitSize(file);
    BinaryDetails binaryDetails = fileTypeDetector != null ? fileTypeDetector.detect(context, fileToParse) : null;

    return load(context, fileToParse, binaryDetails, false, monitor);
  }

  private FileSide(List details, boolean hasContent, TextEncoding encoding, boolean binary) {
    this.details = details;
    this.hasContent = hasContent;
    this.encoding = encoding;
    this.binary = binary;
  }

  public List getDetails() {
    return this.details;
  }

  public boolean hasContent() {
    return this.hasContent;
  }

  public TextEncoding getEncoding() {
    return this.encoding;
  }

  public boolean isBinary() {
    return this.binary;
  }

  private static ContentSource limitSize(@Nullable ContentSource file) {
    // A limit of 0 skips the wrapping, and a null file stays null.
    if (file != null && maximumFileSize != 0) {
      return new SizeLimitedFile(file);
    }
    return file;
  }

  private static void addTooLargeMessage(List details) {
    details.add("File is too large to display.");
  }

  @Nullable
  private static TextFileDetails detectType(@Nullable ContentSource file, @Nullable EncodingContext context, JobMonitor monitor) throws IOException, ContentLoadException {
    if (file == null) {
      return null;
    }
    return TextFileDetails.load(file, context, monitor);
  }
}
