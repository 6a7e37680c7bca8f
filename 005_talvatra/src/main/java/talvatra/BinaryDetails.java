package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Why a side counts as binary; the empty reason means it was marked binary by the caller.
 */
public final class BinaryDetails {
  private final String reason;

  public BinaryDetails() {
    this("");
  }

  public BinaryDetails(@NotNull String reason) {
    this.reason = reason;
  }

  @Override
  public String toString() {
    return reason;
  }
}
