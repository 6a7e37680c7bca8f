package talvatra;

/**
 * Receives the cached states a session visits.
 */
public interface StateVisitor {
    void visit(CachedState state);
}
