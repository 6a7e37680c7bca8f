package talvatra;

/**
 * Shows the URL of each candidate's root; its ID names it in sort keys.
 */
final class CandidatePathColumn
extends StringColumn {

    static final String ID = "candidatePath";

    public CandidatePathColumn() {
        super(ParentMessages.getCandidatePathColumnTitle());
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String textOf(Object entry) {
        ParentCandidate candidate = (ParentCandidate)entry;
        return candidate == null ? null : candidate.getRoot().getUrl().asString();
    }
}
