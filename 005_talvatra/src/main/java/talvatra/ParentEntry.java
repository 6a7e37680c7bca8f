package talvatra;

/**
 * A row of the layout dialog: an entry's location, the candidates for its project root and the
 * chosen one (null only for the repository's root).
 */
final class ParentEntry {

    private final RepositoryLocation entryRoot;
    private final CandidateGroup candidateGroup;
    private ParentCandidate candidate;

    ParentEntry(RepositoryLocation entryRoot) {
        this.entryRoot = entryRoot;
        this.candidateGroup = new CandidateGroup(entryRoot);
        this.candidate = this.candidateGroup.getPreferred(entryRoot);
    }

    public RepositoryLocation getEntryRoot() {
        return this.entryRoot;
    }

    public CandidateGroup getCandidateGroup() {
        return this.candidateGroup;
    }

    public ParentCandidate getCandidate() {
        return this.candidate;
    }

    public void setCandidate(ParentCandidate candidate) {
        this.candidate = candidate;
    }
}
