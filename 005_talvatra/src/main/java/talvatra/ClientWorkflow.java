package talvatra;

import java.util.Map;
import java.util.Set;

/**
 * Work before and after an update, on the application's own objects.
 */
interface ClientWorkflow {
    /**
     * Gets the UpdateEntryData to update and returns those to update instead.
     */
    Set preCommand(Set entries, ClientFactory clientFactory, ClientConfig clientConfig);

    /**
     * Gets each updated RawPath with the revision (a Long) it was updated to.
     */
    void postCommand(Map pathRevisions, ClientFactory clientFactory, ClientConfig clientConfig);
}
