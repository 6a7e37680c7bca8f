package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Runs when the user agreed to update the missing parent directories: the callback gets the entries
 * and the parents, outermost parent first.
 */
final class ParentUpdateConfirmation extends UiTask {
    private final Collection entries;
    private final Set parents;
    private final EntriesCallback callback;

    ParentUpdateConfirmation(Collection entries, Set parents, EntriesCallback callback) {
        this.entries = entries;
        this.parents = parents;
        this.callback = callback;
    }

    @Override
    protected void run() {
        List sortedParents = new ArrayList(parents);
        Collections.sort(sortedParents, new EntryPathComparator());
        callback.onEntries(new TargetEntries(new ArrayList(entries), sortedParents));
    }
}
