package talvatra;

/** The depth, ignore externals, force and accept missing ancestry choices of a switch. */
public final class SwitchOptions {

    final DepthMode depth;
    final boolean ignoreExternals;
    final boolean force;
    final boolean acceptAncestry;

    /**
     * The working copy's depth with externals, without force, requiring a common ancestry.
     */
    public SwitchOptions() {
        this(DepthMode.DEFAULT, false, false, false);
    }

    SwitchOptions(DepthMode depth, boolean ignoreExternals, boolean force, boolean acceptAncestry) {
        this.depth = depth;
        this.ignoreExternals = ignoreExternals;
        this.force = force;
        this.acceptAncestry = acceptAncestry;
    }
}
