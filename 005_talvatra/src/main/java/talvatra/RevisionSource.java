package talvatra;

/**
 * Issues refresh tokens. The database stores the last value with the states, so tokens keep
 * growing across restarts.
 */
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
