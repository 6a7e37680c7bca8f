package talvatra;

import java.util.ArrayList;
import java.util.List;

/** The possible project roots of a location: its ancestors up to the repository's root, the nearest first. */
final class CandidateGroup {

    private final List candidates = new ArrayList();

    CandidateGroup(RepositoryLocation location) {
        for (RepositoryLocation parent = location.getParent(); parent != null; parent = parent.getParent()) {
            this.candidates.add(new ParentCandidate(location.getRepositoryRoot(), parent));
        }
    }

    public List getCandidates() {
        return this.candidates;
    }

    /**
     * The nearest candidate directly above a "trunk", "branches" or "tags" on the way to the
     * location, else the nearest one; null when there is none.
     */
    ParentCandidate getPreferred(RepositoryLocation location) {
        for (Object candidate : this.candidates) {
            String child = ((ParentCandidate)candidate).getRoot().getUrl().getChildName(location.getUrl());
            if (List.of("trunk", "branches", "tags").contains(child)) {
                return (ParentCandidate)candidate;
            }
        }
        return this.candidates.isEmpty() ? null : (ParentCandidate)this.candidates.get(0);
    }
}
