/*
 * A single test of whether a path is accepted, as used by StatusCache.applyRefresh.
 */
package talvatra;

public interface PathFilter {
    boolean accepts(SvnPath path);
}
