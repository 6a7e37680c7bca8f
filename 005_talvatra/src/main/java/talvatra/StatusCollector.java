package talvatra;

/**
 * Marks the paths an update touched obsolete in the status cache, all under one refresh token, so
 * that the cache reads their states anew.
 */
final class StatusCollector {
    private final StatusCache cache;
    private final RefreshToken token;

    /**
     * @param parentHandle the window the update runs for
     */
    StatusCollector(StatusCache cache, ActionResult parentHandle) {
        this.cache = cache;
        this.token = cache.getRevisionSource().nextToken();
    }

    void add(String path) {
        cache.markObsolete(SvnPath.of(path), token);
    }
}
