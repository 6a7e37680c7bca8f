package talvatra;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * What Subversion says about a side's content: its svn:mime-type, if set.
 */
public final class EncodingContext {
  private final String mimeType;

  public EncodingContext(@Nullable String mimeType) {
    this.mimeType = mimeType;
  }

  @Nullable
  public String getMimeType() {
    return mimeType;
  }

  /**
   * As in Subversion, a mime type outside text/ marks the file as binary.
   */
  public boolean isBinaryType() {
    return mimeType != null && !mimeType.trim().toLowerCase(Locale.ROOT).startsWith("text/");
  }
}
