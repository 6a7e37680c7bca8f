/*
 * Detects, decodes and encodes the bytes of a text side. detect first looks for a UTF-8, UTF-16BE
 * or UTF-16LE byte order mark. Without one, it tries a strict UTF-8 decode and falls back to
 * ISO-8859-1. decode drops a leading mark when the encoding has one and encode writes it back, so
 * a round trip keeps the file's first bytes.
 */
package talvatra;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/** The charset of a text side and whether its file starts with a byte order mark. */
public final class TextEncoding {
  public static final TextEncoding DEFAULT = new TextEncoding(StandardCharsets.UTF_8, false);

  private static final char BOM = '\uFEFF';

  private final Charset charset;
  private final boolean bom;

  private TextEncoding(@NotNull Charset charset, boolean bom) {
    this.charset = charset;
    this.bom = bom;
  }

  /**
   * By the byte order mark; without one, valid UTF-8 is read as UTF-8 and anything else as
   * ISO-8859-1, which keeps every byte.
   */
  @NotNull
  public static TextEncoding detect(byte[] bytes) {
    if (startsWith(bytes, 0xEF, 0xBB, 0xBF)) {
      return new TextEncoding(StandardCharsets.UTF_8, true);
    }
    if (startsWith(bytes, 0xFE, 0xFF)) {
      return new TextEncoding(StandardCharsets.UTF_16BE, true);
    }
    if (startsWith(bytes, 0xFF, 0xFE)) {
      return new TextEncoding(StandardCharsets.UTF_16LE, true);
    }
    // A new decoder reports malformed input, so a lone byte 0xE9 anywhere sends the whole file to
    // ISO-8859-1; an empty array decodes and gives DEFAULT.
    return DEFAULT.canDecode(bytes) ? DEFAULT : new TextEncoding(StandardCharsets.ISO_8859_1, false);
  }

  private boolean canDecode(byte[] bytes) {
    try {
      charset.newDecoder().decode(ByteBuffer.wrap(bytes));
      return true;
    }
    catch (CharacterCodingException e) {
      return false;
    }
  }

  @NotNull
  public String decode(byte[] bytes) {
    String text = new String(bytes, charset);
    // The mark survives decoding as U+FEFF, so it is cut here; the charAt check leaves text
    // without it untouched.
    return bom && text.length() > 0 && text.charAt(0) == BOM ? text.substring(1) : text;
  }

  @NotNull
  public byte[] encode(@NotNull String text) {
    // U+FEFF encodes as EF BB BF, FE FF or FF FE, the prefixes detect looks for.
    return (bom ? BOM + text : text).getBytes(charset);
  }

  @NotNull
  public Charset getCharset() {
    return charset;
  }

  @Override
  public String toString() {
    return bom ? charset.name() + " with BOM" : charset.name();
  }

  private static boolean startsWith(byte[] bytes, int... prefix) {
    // Arrays shorter than the prefix, including empty ones, never match.
    if (bytes.length < prefix.length) {
      return false;
    }
    for (int i = 0; i < prefix.length; i++) {
      // Masking turns the signed byte into 0..255 so it can equal a prefix like 0xEF; unmasked,
      // that byte reads as -17.
      if ((bytes[i] & 0xff) != prefix[i]) {
        return false;
      }
    }
    return true;
  }
}
