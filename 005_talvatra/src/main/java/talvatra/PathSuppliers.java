package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflowFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the plugins' update workflows.
 */
final class PathSuppliers {
    private PathSuppliers() {
    }

    /**
     * Each update gets one UpdateContext, shared by the workflows of all factories, so the entries
     * one workflow returns are known to the next one.
     */
    static PathSupplier of(final List factories) {
        return new PathSupplier() {
            public ResolvedPaths resolve(ActionResult parentHandle) {
                UpdateContext context = new UpdateContext();
                List workflows = new ArrayList();
                for (Iterator it = factories.iterator(); it.hasNext(); ) {
                    IUpdateWorkflowFactory factory = (IUpdateWorkflowFactory) it.next();
                    workflows.add(new ReversePathMappingWorkflow(
                        factory.createWorkflow(new UpdateWorkflowServicesImpl(context, parentHandle)), context));
                }
                return new ResolvedPaths(workflows);
            }
        };
    }
}
