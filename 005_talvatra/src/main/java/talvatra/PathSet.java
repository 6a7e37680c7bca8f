package talvatra;

import java.util.LinkedHashSet;

/**
 * A set of paths in the order they were added.
 */
public final class PathSet extends LinkedHashSet<SvnPath> {
}
