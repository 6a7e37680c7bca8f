/*
 * Shows each candidate's root name in the candidate list, under a title from ParentMessages. A
 * null entry gives null text.
 */
package talvatra;

/**
 * Shows the name of each candidate's root.
 */
final class CandidateNameColumn
extends StringColumn {

    public CandidateNameColumn() {
        super(ParentMessages.getCandidateNameColumnTitle());
    }

    @Override
    public String textOf(Object entry) {
        ParentCandidate candidate = (ParentCandidate)entry;
        return candidate == null ? null : candidate.getRoot().getName();
    }
}
