/*
 * Holds one update's two caches, for paths and for entries. The entry factory receives this
 * context, so entries wrap their paths through this same path cache.
 */
package talvatra;

class UpdateContext {
    private final BidirectionalCache pathMapper;
    private final BidirectionalCache entryMapper;

    public UpdateContext() {
        pathMapper = new BidirectionalCache(new PathWrapperFactory());
        entryMapper = new BidirectionalCache(new UpdateEntryFactory(this));
    }

    public BidirectionalCache getPathMapper() {
        return pathMapper;
    }

    public BidirectionalCache getEntryMapper() {
        return entryMapper;
    }
}
