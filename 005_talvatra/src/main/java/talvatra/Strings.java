package talvatra;

/**
 * String helpers.
 */
public final class Strings {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Strings() {
    }

    /**
     * Returns the prefix followed by count copies of the character.
     */
    public static String repeat(String prefix, int count, char c) {
        StringBuilder builder = new StringBuilder(prefix);
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Appends the value's lowest digits hex digits, most significant first.
     */
    public static void appendHex(int value, int digits, StringBuilder builder) {
        for (int i = digits - 1; i >= 0; i--) {
            builder.append(HEX[(value >> (4 * i)) & 0xf]);
        }
    }
}
