/*
 * Mirror of PathMappingWorkflow that adapts an IUpdateWorkflow to ClientWorkflow. preCommand wraps
 * raw entries through the context's entry cache, runs the inner workflow with a new
 * SvnClientsImpl, and unwraps the returned set. That set must hold only entries this cache made,
 * or unwrap throws. postCommand wraps each RawPath key and keeps the revision values.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class ReversePathMappingWorkflow implements ClientWorkflow {
    private final IUpdateWorkflow workflow;
    private final UpdateContext context;

    public ReversePathMappingWorkflow(IUpdateWorkflow workflow, UpdateContext context) {
        this.workflow = workflow;
        this.context = context;
    }

    @Override
    public Set preCommand(Set entries, ClientFactory clientFactory, ClientConfig clientConfig) {
        return context.getEntryMapper().unwrapAll(
            workflow.preCommand(
                context.getEntryMapper().wrapAll(entries),
                new SvnClientsImpl(clientFactory, clientConfig)));
    }

    @Override
    public void postCommand(Map pathRevisions, ClientFactory clientFactory, ClientConfig clientConfig) {
        Map wrappedMap = new HashMap();
        java.util.Iterator it = pathRevisions.keySet().iterator();
        while (it.hasNext()) {
            RawPath path = (RawPath) it.next();
            wrappedMap.put(context.getPathMapper().wrap(path), pathRevisions.get(path));
        }
        workflow.postCommand(wrappedMap, new SvnClientsImpl(clientFactory, clientConfig));
    }
}
