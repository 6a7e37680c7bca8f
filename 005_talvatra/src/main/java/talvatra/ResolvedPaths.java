package talvatra;

import java.util.List;

/**
 * The plugins' update workflows for one update, in registration order.
 */
final class ResolvedPaths {
    private final List workflows;

    ResolvedPaths(List workflows) {
        this.workflows = workflows;
    }

    /**
     * The ClientWorkflows.
     */
    List getWorkflows() {
        return workflows;
    }
}
