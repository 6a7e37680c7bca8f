package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Identifies one refresh. Tokens from the RevisionSource grow; INITIAL lies below all of them.
 */
public final class RefreshToken {
    public static final RefreshToken INITIAL = new RefreshToken(0);

    private final long value;

    RefreshToken(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    /**
     * The newer of both tokens; null stands for no token.
     */
    @Nullable
    public static RefreshToken merge(@Nullable RefreshToken token1, @Nullable RefreshToken token2) {
        if (token1 == null) {
            return token2;
        }
        if (token2 == null) {
            return token1;
        }
        return token1.value >= token2.value ? token1 : token2;
    }

    public static boolean isSame(@Nullable RefreshToken token1, @Nullable RefreshToken token2) {
        if (token1 == null || token2 == null) {
            return token1 == token2;
        }
        return token1.value == token2.value;
    }

    @Override
    public String toString() {
        return "#" + value;
    }
}
