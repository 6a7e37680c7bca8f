package talvatra;

import java.util.HashMap;

/**
 * Cached states by their paths.
 */
final class StateMap extends HashMap<SvnPath, CachedState> {
    /**
     * A new set of the paths, which may be changed without changing the map.
     */
    public PathSet keys() {
        PathSet keys = new PathSet();
        keys.addAll(keySet());
        return keys;
    }
}
