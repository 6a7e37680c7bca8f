package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The texts a refresh loaded; a side that is missing or not shown as text has none.
 */
final class CompareResult {
  private final TextSnapshot left;
  private final TextSnapshot right;

  CompareResult(@Nullable TextSnapshot left, @Nullable TextSnapshot right) {
    this.left = left;
    this.right = right;
  }

  @Nullable
  TextSnapshot getLeft() {
    return left;
  }

  @Nullable
  TextSnapshot getRight() {
    return right;
  }
}
