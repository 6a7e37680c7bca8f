package talvatra;

import org.apache.subversion.javahl.types.Depth;

/**
 * How deep an update or switch reaches below its target.
 */
public enum DepthMode {
    /** The target only. */
    EMPTY(Depth.empty),
    /** The target and its files. */
    FILES(Depth.files),
    /** The target and its files and directories. */
    IMMEDIATES(Depth.immediates),
    /** The target and everything below it. */
    INFINITY(Depth.infinity);

    /** The whole tree. */
    public static final DepthMode DEFAULT = INFINITY;

    private final Depth depth;

    DepthMode(Depth depth) {
        this.depth = depth;
    }

    public Depth toDepth() {
        return depth;
    }
}
