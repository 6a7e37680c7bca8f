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
     * HEAD without force at the DEFAULT depth; a files update asks for no depth and runs at it too.
     */
    public static UpdateArgs create(boolean recursive) {
        return new UpdateArgs(DepthMode.DEFAULT);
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
