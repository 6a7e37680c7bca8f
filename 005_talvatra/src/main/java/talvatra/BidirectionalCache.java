/*
 * Converts each source object once through the converter and remembers both directions, so a later
 * wrap returns the same object and unwrap maps it back to its source. wrap fills both maps
 * together, which is why unwrap only knows objects that wrap has returned. Both maps rely on
 * equals and hashCode, and the set-returning methods collapse equal results.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BidirectionalCache {
    private final ObjectConverter converter;
    private final Map forward = new HashMap();
    private final Map reverse = new HashMap();

    public BidirectionalCache(ObjectConverter converter) {
        this.converter = converter;
    }

    public Object wrap(Object source) {
        if (source == null) {
            return null;
        }
        Object cached = forward.get(source);
        // A null from the converter is stored but still reads as absent, so that source is
        // converted again on the next call.
        if (cached == null) {
            cached = converter.convert(source);
            forward.put(source, cached);
            reverse.put(cached, source);
        }
        return cached;
    }

    public Set wrapAll(Iterable sources) {
        Set result = new HashSet();
        java.util.Iterator it = sources.iterator();
        while (it.hasNext()) {
            result.add(wrap(it.next()));
        }
        return result;
    }

    public Object unwrap(Object wrapped) {
        if (wrapped == null) {
            return null;
        }
        Object original = reverse.get(wrapped);
        if (original == null) {
            throw new IllegalArgumentException("Unexpected type " + wrapped.getClass());
        }
        return original;
    }

    public Set unwrapAll(Iterable wrappeds) {
        Set result = new HashSet();
        java.util.Iterator it = wrappeds.iterator();
        while (it.hasNext()) {
            result.add(unwrap(it.next()));
        }
        return result;
    }
}
