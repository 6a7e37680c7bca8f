package talvatra;

/**
 * A possible project root: a location of the repository whose root is the base root.
 */
final class ParentCandidate {

    private final RepositoryLocation baseRoot;
    private final RepositoryLocation root;

    ParentCandidate(RepositoryLocation baseRoot, RepositoryLocation root) {
        this.baseRoot = baseRoot;
        this.root = root;
    }

    public RepositoryLocation getBaseRoot() {
        return this.baseRoot;
    }

    public RepositoryLocation getRoot() {
        return this.root;
    }
}
