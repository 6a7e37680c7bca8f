/*
 * Runs one Subversion commit from selection to result. start collects the changed items in a
 * background job, showPhases then runs the workflow's packet phases in a dialog, and commit
 * commits the packets and runs the pre- and post-command phases in a second job. collect builds
 * the workflow field that showPhases and commit read, so the calls must come in that order. The
 * shared clients object is closed on every path: after a failed collection, after a cancelled
 * dialog, or once the commit job ends. The class also serves the workflows as their
 * CommitWorkflowServices, giving them dialog displayers, a job runner and the clients.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitItem;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitItemType;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.file.TypedPath;
import com.miratra.openapi.deprecated.talvatra.project.Project;
import com.miratra.openapi.deprecated.talvatra.thread.JobExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;
import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;

/**
 * One commit: collects the committable items below the selected paths into one packet, runs it
 * through the commit workflow (the base workflow wrapped by each registered ICommitWorkflowFactory
 * in registration order) and commits the packets that the workflow lets through.
 */
final class CommitOperation implements CommitWorkflowServices {
    private final ApplicationContext context;
    private final SvnContext svnContext;
    private final Project project;
    private final List workflowFactories;
    private final List sourceAdapters;
    private final EntryPath root;
    private final List paths;
    /**
     * Passed to the workflow phases and closed exactly at the end of each path through start,
     * showPhases and commit.
     */
    private final SvnClientsImpl clients;
    /**
     * Set by collect. Each registered factory wraps the previous workflow, and showPhases and
     * commit use the outermost one.
     */
    private ICommitWorkflow workflow;

    /**
     * @param root  the commit root, a directory that holds every path
     * @param paths the selected EntryPaths
     */
    CommitOperation(ApplicationContext context, SvnContext svnContext, Project project, List workflowFactories,
                    List sourceAdapters, EntryPath root, List paths) {
        this.context = context;
        this.svnContext = svnContext;
        this.project = project;
        this.workflowFactories = workflowFactories;
        this.sourceAdapters = sourceAdapters;
        this.root = root;
        this.paths = paths;
        this.clients = new SvnClientsImpl(context.getClientManager().getClientFactory(), null);
    }

    /**
     * Collects the packet in a job, then shows the commit dialog.
     */
    void start() {
        CommandJobs.schedule(context, new CommandRunnable() {
            public JobCallback runCommand(ClientFactory clientFactory, CommandArgs args, CommandOptions options, JobContext jobContext,
                                          JobMonitor monitor) throws SubversionException {
                try {
                    // Collection runs inside the job with a client of its own. The packets then
                    // reach the UI step through the job callback.
                    final Set packets = collect(clientFactory.createClient());
                    return new JobCallback() {
                        public void onResult(ActionResult result) {
                            showPhases(packets, result);
                        }
                    };
                }
                catch (SubversionException e) {
                    // When collection fails no dialog follows, so the clients are closed here
                    // before the job reports the error.
                    clients.close();
                    throw e;
                }
            }
        }, ResourceKeys.create("Commit", true));
    }

    /**
     * Builds the workflow and returns the packets prepared for its packet phases.
     */
    Set collect(ISVNClient client) throws ClientException {
        // The selected root's path, as opposed to the working copy root below, is where the
        // bugtraq properties are read.
        String rootPath = root.file().getPath();
        // The packet's commit root is the root of the paths' working copy, as CommitSet says.
        EntryPath wcRoot = EntryPath.ofRoot(root.getRoot());
        // One-slot array, because the anonymous callback cannot assign a local variable.
        // Depth.empty asks for the working copy root's own info only.
        final Info[] rootInfo = new Info[1];
        client.info2(wcRoot.file().getPath(), null, null, Depth.empty, null, new InfoCallback() {
            public void singleInfo(Info info) {
                rootInfo[0] = info;
            }
        });
        CommitBugtraqProperties bugtraq = CommitBugtraqPropertiesImpl.read(client, rootPath);
        Path rootWrapper = new PathWrapperFactory().wrap(root);

        // The base workflow carries the commit message phase. Its sources share one services
        // object built from the selected root and the bugtraq properties.
        workflow = new BaseCommitWorkflow(new CommitMessagePhase(sourceAdapters,
            new CommitMessageSource(rootWrapper, context.getParentHandle(), svnContext, CommandJobs.getQueue(), context, bugtraq)));
        // Each factory wraps the workflow built so far. With factories A then B, the result is B
        // wrapping A wrapping the base workflow.
        for (Iterator it = workflowFactories.iterator(); it.hasNext(); ) {
            workflow = ((ICommitWorkflowFactory) it.next()).createWorkflow(workflow, this);
        }
        // Without user interface the configuration phase hands back the options it was given,
        // unless a wrapping workflow changes them; the depth and externals option take effect.
        CommitConfigurationImpl configuration = new CommitConfigurationImpl();
        ICommitConfigurationPhase configurationPhase = workflow.getConfigurationPhase();
        // The defaults are handed in and then read back into the same object, so a wrapping phase
        // can change the depth or the externals flag.
        configurationPhase.setConfiguration(configuration);
        configurationPhase.getConfiguration(configuration);

        final CommitPacketImpl packet = new CommitPacketImpl(new PathWrapperFactory().wrap(wcRoot), rootInfo[0].getUrl(), rootInfo[0].getReposRootUrl(), bugtraq);
        // Overlapping selections report the same entry more than once. For example, a folder and a
        // file inside it both report that file, and only its first report becomes an item.
        final Set seen = new HashSet();
        // Items with a local lock, in report order, which the commit uses to choose whether locks
        // are released.
        final Set unlock = new LinkedHashSet();
        StatusCallback callback = new StatusCallback() {
            public void doStatus(String path, Status status) {
                CommitItemType type = CommitItemImpl.typeOf(status);
                if (type != null && seen.add(status.getPath())) {
                    TypedPath itemPath = new TypedPathWrapper(new TypedPathInfo(toEntryPath(status.getPath()), status.getNodeKind() == NodeKind.dir));
                    packet.addItem(new CommitItemImpl(itemPath, type));
                    if (status.getLocalLock() != null) {
                        unlock.add(itemPath);
                    }
                }
            }
        };
        // A depth setting with no matching mode falls back to a full recursive status.
        DepthMode mode = DepthConverter.toDepthMode(configuration.getDepth());
        Depth depth = mode == null ? Depth.infinity : mode.toDepth();
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            // Each selected path gets its own status call, and they all share one callback.
            // Externals are ignored unless the configuration asks to descend into them.
            client.status(((EntryPath) it.next()).file().getPath(), depth, false, true, false, false,
                !configuration.isDescendIntoExternals(), false, null, callback);
        }
        packet.setFilesToUnlock(unlock);
        // The workflow starts with a single packet and may return a different set for the packet
        // phases.
        return workflow.prepareForPacketPhases(new LinkedHashSet(Collections.singleton(packet)));
    }

    /** Initialises the packet phases with the project and shows the applicable ones; OK commits. */
    void showPhases(Set packets, ActionResult host) {
        final List phases = workflow.getPacketPhases();
        // Every phase is initialized with the project before the dialog looks at which ones apply.
        for (Iterator it = phases.iterator(); it.hasNext(); ) {
            ((ICommitPacketPhase) it.next()).initialize(project);
        }
        final CommitDialog dialog = new CommitDialog(phases, packets, host);
        ResultHandler handler = new ResultHandler() {
            public void onResult(int result) {
                // Each phase is cleaned up with cancelled set to true for any result except OK,
                // before the commit starts.
                for (Iterator it = phases.iterator(); it.hasNext(); ) {
                    ((ICommitPacketPhase) it.next()).cleanup(result != DialogBase.OK);
                }
                // Only OK with packets from the dialog leads to a commit. In every other case
                // nothing else will close the clients, so they are closed here.
                if (result == DialogBase.OK && dialog.getPackets() != null) {
                    commit(dialog.getPackets());
                }
                else {
                    clients.close();
                }
            }
        };
        // When nextPhase(0) returns a negative index, no dialog is shown and the handler runs as
        // if OK were pressed.
        if (dialog.nextPhase(0) < 0) {
            handler.onResult(DialogBase.OK);
        }
        else {
            dialog.show(handler);
        }
    }

    /**
     * Runs the pre-command phase, the commit of each packet and the post-command phase in a job.
     */
    void commit(final Set packets) {
        CommandJobs.schedule(context, new CommandRunnable() {
            public JobCallback runCommand(ClientFactory clientFactory, CommandArgs args, CommandOptions options, JobContext jobContext,
                                          JobMonitor monitor) throws SubversionException {
                // The finally closes the clients whether the commit succeeds or throws. The
                // refresh callback is returned only when it did not throw.
                try {
                    commit(packets, clientFactory, args.createListener(jobContext, monitor));
                }
                finally {
                    clients.close();
                }
                return new JobCallback() {
                    public void onResult(ActionResult result) {
                        context.getRefreshManager().run();
                    }
                };
            }
        }, ResourceKeys.create("Commit", true));
    }

    /**
     * Commits the items of each packet with its message (a packet without items commits nothing);
     * the post-command phase gets the first notification of each committed item.
     */
    void commit(Set packets, ClientFactory clientFactory, final ClientConfig config) throws SubversionException {
        // The pre-command phase may drop or replace packets, and only the list it returns is
        // committed.
        List commitPackets = workflow.getPreCommandPhase().process(new ArrayList(packets), clients);
        // Keyed by absolute File, and only the first notification for a path is kept, for example
        // a later one for the same file is ignored.
        final Map notifications = new HashMap();
        ISVNClient client = clientFactory.create(new ClientConfig(new ClientNotifyCallback() {
            public void onNotify(ClientNotifyInformation info) {
                // Every notification still goes to the job's own listener before it is recorded.
                config.getListener().onNotify(info);
                File file = info.getPath() != null ? new File(info.getPath()).getAbsoluteFile() : null;
                if (file != null && !notifications.containsKey(file)) {
                    notifications.put(file, info);
                }
            }
        }, config.getMonitor())).createClient();

        Map committed = new LinkedHashMap();
        for (Iterator it = commitPackets.iterator(); it.hasNext(); ) {
            CommitPacket packet = (CommitPacket) it.next();
            Set targets = new LinkedHashSet();
            for (Iterator items = packet.getItems().iterator(); items.hasNext(); ) {
                // Absolute paths in item order, with duplicates folded by the set.
                targets.add(((CommitItem) items.next()).getPath().getFile().getAbsolutePath());
            }
            // A packet whose items were all removed is skipped instead of committing an empty
            // target list.
            if (targets.isEmpty()) {
                continue;
            }
            // A packet without a message commits with an empty string.
            String message = packet.getMessage() != null ? packet.getMessage() : "";
            // Depth.empty commits each listed item alone, since the packet already names every
            // changed path. The third argument is true only when the packet lists no file to
            // unlock.
            client.commit(targets, Depth.empty, packet.getFilesToUnlock().isEmpty(), false, null, null,
                clients.getCommitMessageCallback(message), null);
            for (Iterator items = packet.getItems().iterator(); items.hasNext(); ) {
                TypedPath path = ((CommitItem) items.next()).getPath();
                // Looks up the same absolute File form that the notifier stored. Items with no
                // notification are left out of the map passed on.
                Object info = notifications.get(path.getFile().getAbsoluteFile());
                if (info != null) {
                    committed.put(path, info);
                }
            }
        }
        // Runs even when no packet was committed, in which case it gets an empty map ordered by
        // commit order.
        workflow.getPostCommandPhase().process(committed, clients);
    }

    /**
     * The EntryPath of a path below the commit root's working copy.
     */
    EntryPath toEntryPath(String path) {
        // Strips the working copy root's absolute path as a prefix. For example, with root /w and
        // path /w/src/A.java, LocationBuilder gets "/src/A.java". The path must lie below that
        // root for the cut to be right.
        File wcRoot = root.getRoot();
        return new EntryPath(wcRoot, LocationBuilder.fromPath(new File(path).getAbsolutePath().substring(wcRoot.getAbsolutePath().length())));
    }

    /**
     * Each getter builds a new object on the parent handle instead of returning a shared one.
     */
    public DialogDisplayer getPacketPhaseDialogDisplayer() {
        return new SvnDialogDisplayer(context.getParentHandle());
    }

    public DialogDisplayer getPrePostCommandPhaseDialogDisplayer() {
        return new SvnDialogDisplayer(context.getParentHandle());
    }

    public JobExecutor getPacketPhaseJobRunner() {
        return new JobExecutorImpl(CommandJobs.getQueue(), context, context.getParentHandle());
    }

    public SvnClients getClients() {
        return clients;
    }
}
