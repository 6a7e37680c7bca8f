/*
 * Checks how FileSide and FileComparison judge loaded files: the detected encoding of text, the
 * binary verdict and its detail lines, missing sides and the size limit. Files are written to a
 * temporary directory and loaded with a no-op job monitor and no encoding context unless a test
 * needs one.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileComparisonTest {
  @TempDir
  File dir;

  private SideSource file(String name, byte[] content) throws Exception {
    File file = new File(dir, name);
    Files.write(file.toPath(), content);
    return new SideSource(file);
  }

  private FileSide load(SideSource source) throws Exception {
    return FileSide.load(null, source, new FileTypeDetector(), JobMonitor.NONE);
  }

  @Test
  void textSidesKeepTheirEncoding() throws Exception {
    FileComparison comparison = FileComparison.create(null, null, file("l.txt", "a\nb\n".getBytes(StandardCharsets.UTF_8)),
        file("r.txt", "\uFEFF\u00e4\n".getBytes(StandardCharsets.UTF_8)), new FileTypeDetector(), JobMonitor.NONE);
    FileSide left = comparison.getLeftFile();
    assertTrue(left.hasContent());
    assertFalse(left.isBinary());
    assertEquals(List.of(), left.getDetails());
    assertEquals("UTF-8", left.getEncoding().toString());
    assertEquals("UTF-8 with BOM", comparison.getRightFile().getEncoding().toString());
    // 0xe4 after a is not valid UTF-8, so the detected encoding is ISO-8859-1.
    assertEquals("ISO-8859-1", load(file("latin.txt", new byte[] {'a', (byte) 0xe4})).getEncoding().toString());
  }

  @Test
  void binarySideShowsLengthAndHashInGroupsOfFour() throws Exception {
    byte[] content = new byte[1500];
    Arrays.fill(content, (byte) 'x');
    // A single zero byte in the middle is enough to mark the whole file binary.
    content[700] = 0;
    FileSide side = load(file("b.bin", content));
    assertTrue(side.isBinary());
    assertTrue(side.hasContent());

    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
      hex.append(String.format("%02x", b));
    }
    // SHA-1 gives 40 hex digits; the lookahead skips the last group, so the ten groups of four are
    // joined by single spaces with none trailing.
    String grouped = hex.toString().replaceAll("(.{4})(?!$)", "$1 ");
    // The length uses the default locale's number format, so 1500 may read as 1,500 or 1.500.
    assertEquals(List.of("File is considered as binary: contains zero bytes", "File length: " + DecimalFormat.getNumberInstance().format(1500),
        "SHA hash   : " + grouped), side.getDetails());

    // An octet-stream svn:mime-type marks even plain text as binary.
    FileSide marked = FileSide.load(new EncodingContext("application/octet-stream"), file("t.txt", "text".getBytes()), new FileTypeDetector(), JobMonitor.NONE);
    assertEquals("File is considered as binary: svn:mime-type is application/octet-stream", marked.getDetails().get(0));
  }

  @Test
  void missingSidesHaveNoContentAndUnknownLength() throws Exception {
    // Null left source and a right file that does not exist; with Boolean.TRUE the right side
    // reports being marked binary, with unknown length and hash.
    FileComparison comparison = FileComparison.create(null, null, null, new SideSource(new File(dir, "gone")), Boolean.TRUE, new FileTypeDetector(), null);
    assertFalse(comparison.getLeftFile().hasContent());
    assertEquals(List.of(), comparison.getLeftFile().getDetails());
    assertEquals(List.of("File is marked as binary.", "File length: unknown", "SHA hash   : unknown"), comparison.getRightFile().getDetails());
  }

  @Test
  void sidesAboveTheLimitShowNoText() throws Exception {
    byte[] content = new byte[FileSide.maximumFileSize];
    Arrays.fill(content, (byte) 'x');
    // A file of exactly maximumFileSize bytes gets no details, so the limit is inclusive.
    assertEquals(List.of(), load(file("limit.txt", content)).getDetails());

    content = Arrays.copyOf(content, content.length + 1);
    FileSide text = load(file("big.txt", content));
    assertTrue(text.hasContent());
    assertFalse(text.isBinary());
    // One byte over the limit keeps the content but adds the too-large note; a zero byte then puts
    // the binary reason first.
    assertEquals(List.of("File is too large to display."), text.getDetails());

    content[10] = 0;
    assertEquals(List.of("File is considered as binary: contains zero bytes", "File is too large to display."), load(file("big.bin", content)).getDetails());
  }
}
