package talvatra;

import java.util.Set;

/**
 * Receives a cached state together with the cached states of its children.
 */
public interface StateSetVisitor {
    void visit(CachedState parent, Set<CachedState> children);
}
