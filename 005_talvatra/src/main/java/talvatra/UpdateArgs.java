package talvatra;

/**
 * What the update dialog asks for: the revision (null for HEAD), the depth and whether unversioned
 * obstructions are taken over.
 */
public final class UpdateArgs {
    private Long revision;
    private DepthMode depth;
    private boolean force;

    private UpdateArgs(DepthMode depth) {
        this.depth = depth;
    }

    /**
     * HEAD without force; a recursive update reaches the DEFAULT depth, another the target only.
     */
    public static UpdateArgs create(boolean recursive) {
        return new UpdateArgs(recursive ? DepthMode.DEFAULT : DepthMode.EMPTY);
    }

    public Long getRevision() {
        return revision;
    }

    public void setRevision(Long revision) {
        this.revision = revision;
    }

    public DepthMode getDepth() {
        return depth;
    }

    public void setDepth(DepthMode depth) {
        this.depth = depth;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
