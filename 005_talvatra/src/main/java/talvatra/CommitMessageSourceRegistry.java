package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The commit message source factories of all plugins, in registration order.
 */
public final class CommitMessageSourceRegistry {
    private final List adapters = new ArrayList();

    public synchronized void register(CommitMessageSourceFactoryAdapter adapter) {
        this.adapters.add(adapter);
    }

    /**
     * A copy, so registrations during a commit do not disturb it.
     */
    public synchronized List getAdapters() {
        return Collections.unmodifiableList(new ArrayList(this.adapters));
    }
}
