/*
 * Runs an update for a list of UpdateEntryData: runCommand routes notifications to the job message
 * and the UpdateListener, lets each workflow rewrite the entry set in turn, updates the result
 * grouped by depth, then hands every workflow the revision reached per path. The JobCallback it
 * returns runs the refresh once the job's result arrives.
 */
package talvatra;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;
import org.apache.subversion.javahl.types.Revision;

/** Updates working copy entries to a revision. */
final class UpdateJob implements CommandRunnable {
    /**
     * States of files that ISVNClient.update brings to another revision.
     */
    static final Set UPDATABLE_FILE_STATES = EnumSet.copyOf(Arrays.asList(FileStateKind.UNCHANGED, FileStateKind.MODIFIED,
        FileStateKind.MERGED, FileStateKind.CONFLICT, FileStateKind.MISSING, FileStateKind.REMOVED, FileStateKind.REPLACED));

    /**
     * States of directories on disk whose URL exists in the repository.
     */
    static final Set UPDATABLE_DIRECTORY_STATES = EnumSet.copyOf(Arrays.asList(DirStateKind.UNCHANGED, DirStateKind.MODIFIED,
        DirStateKind.CONFLICT, DirStateKind.INCOMPLETE, DirStateKind.NESTED_ROOT, DirStateKind.REMOVED, DirStateKind.REPLACED));

    private final List items;
    private final UpdateArgs args;
    private final UpdateListener listener;
    private final Runnable refreshManager;
    private final ResolvedPaths workflows;

    /**
     * @param items          the UpdateEntryData to update
     * @param refreshManager run on the user interface thread once the update is done
     */
    UpdateJob(List items, UpdateArgs args, UpdateListener listener, Runnable refreshManager, ResolvedPaths workflows) {
        this.items = items;
        this.args = args;
        this.listener = listener;
        this.refreshManager = refreshManager;
        this.workflows = workflows;
    }

    public JobCallback runCommand(ClientFactory clientFactory, CommandArgs commandArgs, CommandOptions options, final JobContext context,
        JobMonitor monitor) throws SubversionException {
        // Each notification first becomes the job's progress message, as action and path, and then
        // goes on to the listener.
        ClientConfig config = new ClientConfig(new ClientNotifyCallback() {
            public void onNotify(ClientNotifyInformation info) {
                context.setMessage(info.getAction() + " " + info.getPath());
                listener.onNotify(info);
            }
        }, monitor);

        // The linked set drops equal entries (same path and depth) while keeping the list order;
        // each preCommand receives the set the previous one returned.
        Set entries = new LinkedHashSet(items);
        for (Iterator it = workflows.getWorkflows().iterator(); it.hasNext(); ) {
            entries = ((ClientWorkflow) it.next()).preCommand(entries, clientFactory, config);
        }
        // The client is built from the same config, so the update's notifications reach the
        // listener; the resulting map from RawPath to revision then goes to every postCommand.
        Map pathRevisions = update(clientFactory.create(config).createClient(), entries);
        for (Iterator it = workflows.getWorkflows().iterator(); it.hasNext(); ) {
            ((ClientWorkflow) it.next()).postCommand(pathRevisions, clientFactory, config);
        }

        return new JobCallback() {
            public void onResult(ActionResult result) {
                refreshManager.run();
            }
        };
    }

    /** One update per depth. */
    private Map update(ISVNClient client, Set entries) throws SubversionException {
        // Groups by depth in first-seen order, mapping each file path string to its RawPath; two
        // entries with the same file path at one depth leave one key, holding the later RawPath.
        Map pathsByDepth = new LinkedHashMap();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            UpdateEntryData entry = (UpdateEntryData) it.next();
            Map paths = (Map) pathsByDepth.get(entry.getDepthValue());
            if (paths == null) {
                paths = new LinkedHashMap();
                pathsByDepth.put(entry.getDepthValue(), paths);
            }
            paths.put(entry.getPathKey().file().getPath(), entry.getPathKey());
        }

        // No revision gives Revision.HEAD, while 42 gives the numbered revision 42, used for every
        // depth group.
        Revision revision = args.getRevision() == null ? Revision.HEAD : Revision.getInstance(args.getRevision().longValue());
        Map pathRevisions = new LinkedHashMap();
        for (Iterator it = pathsByDepth.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry group = (Map.Entry) it.next();
            Map paths = (Map) group.getValue();
            // One call per depth: for example, a and b at INFINITY and c at EMPTY make two calls;
            // the last argument passes force as the permission for unversioned obstructions.
            long[] revisions = client.update(paths.keySet(), revision, ((DepthMode) group.getKey()).toDepth(), false, true, false, args.isForce());
            // The returned revisions follow the order of the key set, and a LinkedHashMap walks
            // its values in that same order, so the i-th revision belongs to the i-th RawPath; the
            // loop stops at the shorter of the two.
            Iterator rawPaths = paths.values().iterator();
            for (int i = 0; i < revisions.length && rawPaths.hasNext(); i++) {
                // A RawPath updated at two depths keeps the revision from the later call.
                pathRevisions.put(rawPaths.next(), Long.valueOf(revisions[i]));
            }
        }
        return pathRevisions;
    }
}
