/*
 * Adapts a ClientWorkflow to IUpdateWorkflow by translating through the UpdateContext caches.
 * preCommand unwraps the public entries to raw data, runs the inner workflow with the client
 * factory and config from the clients bridge, and wraps its result back. postCommand unwraps each
 * Path key to its RawPath and keeps the revision values as they are.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class PathMappingWorkflow implements IUpdateWorkflow {
    private final ClientWorkflow workflow;
    private final UpdateContext context;

    public PathMappingWorkflow(ClientWorkflow workflow, UpdateContext context) {
        this.workflow = workflow;
        this.context = context;
    }

    @Override
    public Set preCommand(Set entries, SvnClients clients) {
        SvnClientsImpl bridge = SvnClientsImpl.of(clients);
        return context.getEntryMapper().wrapAll(
            workflow.preCommand(
                context.getEntryMapper().unwrapAll(entries),
                bridge.getClientFactory(),
                bridge.getClientConfig()));
    }

    @Override
    public void postCommand(Map pathRevisions, SvnClients clients) {
        Map rawMap = new HashMap();
        java.util.Iterator it = pathRevisions.keySet().iterator();
        while (it.hasNext()) {
            Path path = (Path) it.next();
            // A Path that this context's path cache did not create makes unwrap throw
            // IllegalArgumentException.
            rawMap.put(context.getPathMapper().unwrap(path), pathRevisions.get(path));
        }
        SvnClientsImpl bridge = SvnClientsImpl.of(clients);
        workflow.postCommand(rawMap, bridge.getClientFactory(), bridge.getClientConfig());
    }
}
