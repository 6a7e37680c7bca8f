package talvatra;

/**
 * Helpers for equality and ordering.
 */
public final class ComparisonUtil {
    private ComparisonUtil() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Reverses a comparison result when sorting backwards.
     */
    public static int applyDirection(int result, boolean backwards) {
        return backwards ? -result : result;
    }
}
