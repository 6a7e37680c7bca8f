package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects the states a session visits, then hands each of them with the collected states directly
 * below it to a StateSetVisitor, children before their parents.
 */
final class TreeWalker implements StateVisitor {
    private final StateSetVisitor visitor;
    private final List<CachedState> states = new ArrayList<CachedState>();

    /**
     * The walk runs inside the session whose visit feeds it.
     */
    public TreeWalker(StateSetVisitor visitor, CacheSession session) {
        this.visitor = visitor;
    }

    @Override
    public void visit(CachedState state) {
        states.add(state);
    }

    public void walk() {
        Map<SvnPath, Set<CachedState>> children = new HashMap<SvnPath, Set<CachedState>>();
        for (CachedState state : states) {
            children.put(state.getPath(), new HashSet<CachedState>());
        }
        for (CachedState state : states) {
            Set<CachedState> siblings = children.get(state.getPath().parent());
            if (siblings != null) {
                siblings.add(state);
            }
        }

        // Sessions visit parents first, so the reverse order visits children first.
        for (int i = states.size() - 1; i >= 0; i--) {
            CachedState state = states.get(i);
            visitor.visit(state, children.get(state.getPath()));
        }
    }
}
