/*
 * Hands out tokens one above the last value issued; synchronized, so concurrent callers never
 * receive the same value.
 */
package talvatra;

/** Issues refresh tokens. */
public final class RevisionSource {
    private long last;

    RevisionSource(long last) {
        this.last = last;
    }

    public synchronized RefreshToken nextToken() {
        return new RefreshToken(++last);
    }

    synchronized long getLast() {
        return last;
    }
}
