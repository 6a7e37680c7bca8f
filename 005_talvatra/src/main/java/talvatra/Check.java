package talvatra;

import com.miratra.openapi.deprecated.util.AssertException;

/**
 * Checks of arguments and internal states.
 */
public final class Check {
    private Check() {
    }

    /**
     * Fails with IllegalArgumentException when a caller's argument breaks the rule.
     */
    public static void require(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("Requirement failed");
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertException("Assertion failed");
        }
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new AssertException("Unexpected null value");
        }
        return value;
    }
}
