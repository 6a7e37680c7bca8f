/*
 * Builds the in-memory tree of one or more Subversion working copies and feeds their local status
 * into the shared StatusCache. refresh opens one client, scans each root in the given order, then
 * publishes both the root list and a new unnamed tree root built over the same directory nodes.
 * Until the first refresh the root list is empty. Each scan gathers the JavaHL status callbacks,
 * creates missing parent directory nodes on demand so every entry hangs under its parent, and
 * hands the converted records to the cache in a begin, apply, end sequence. readProperties is
 * independent of scanning but needs a directory node that a scan produced.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;

/** The working copies of a project window. */
public final class WorkingCopySession {
    private static final AppLogger LOG = AppLoggerFactory.getLogger("talvatra.session");

    /**
     * Absolute forms of the constructor's files, fixed at construction; they set the scan order
     * and so the order of getRoots.
     */
    private final List rootFiles = new ArrayList();
    private final ClientManager clientManager;
    private final StatusCache statusCache;
    private final TreeRoot tree = new TreeRoot();
    /**
     * Empty until the first refresh, then replaced as a whole by an unmodifiable list, so a list
     * handed out earlier is not changed by later refreshes.
     */
    private List roots = Collections.emptyList();

    public WorkingCopySession(List rootFiles, ClientManager clientManager, StatusCache statusCache) {
        for (Iterator it = rootFiles.iterator(); it.hasNext(); ) {
            this.rootFiles.add(((File) it.next()).getAbsoluteFile());
        }
        this.clientManager = clientManager;
        this.statusCache = statusCache;
    }

    public StatusCache getStatusCache() {
        return statusCache;
    }

    /**
     * The root directory of each working copy, in the given order.
     */
    public List getRoots() {
        return roots;
    }

    /**
     * The project tree: a node named after nothing whose children are the working copies' roots.
     */
    public TreeRoot getTree() {
        return tree;
    }

    /** Scans every working copy again. */
    public void refresh() {
        // The factory is closed in the finally block even when a scan throws, so the client made
        // here lives only for this refresh.
        ClientFactory factory = clientManager.getClientFactory();
        try {
            ISVNClient client = factory.createClient();
            final List newRoots = new ArrayList();
            for (Iterator it = rootFiles.iterator(); it.hasNext(); ) {
                newRoots.add(scan(client, (File) it.next()));
            }
            // Roots are published before the tree root is replaced, and both come from newRoots,
            // so the tree's children are the same node objects that getRoots returns.
            roots = Collections.unmodifiableList(newRoots);
            tree.setRoot(new Node() {
                public String getName() {
                    return "";
                }

                public Iterator getChildren() {
                    return newRoots.iterator();
                }
            });
        }
        finally {
            factory.close();
        }
    }

    private DirectoryNode scan(ISVNClient client, File root) {
        DirectoryNode rootNode = new DirectoryNode(null, EntryPath.ofRoot(root));
        final List statuses = new ArrayList();
        try {
            // Local status only, reporting every entry rather than just changed ones; statuses are
            // buffered so the nodes can be built once the call returns.
            client.status(root.getPath(), Depth.infinity, false, true, false, false, null, (path, status) -> statuses.add(status));
            // Depth.empty limits info to the root itself, whose repository root URL is stored on
            // the root node.
            client.info2(root.getPath(), null, null, Depth.empty, null, info -> rootNode.setRepositoryRoot(info.getReposRootUrl()));
        }
        catch (ClientException e) {
            LOG.warn("Cannot read the working copy " + root, e);
            return rootNode;
        }

        Map nodes = new HashMap();
        // Seeding the map with the root lets getDirectory's upward recursion stop at the root
        // path.
        nodes.put(rootNode.getPath(), rootNode);
        List records = new ArrayList();
        for (Iterator it = statuses.iterator(); it.hasNext(); ) {
            Status status = (Status) it.next();
            File file = new File(status.getPath()).getAbsoluteFile();
            // Paths are keyed relative to their working copy, e.g. <root>/src/A.java becomes the
            // location src/A.java under that root.
            EntryPath path = new EntryPath(root, LocationBuilder.fromPath(root.toPath().relativize(file.toPath()).toString()));
            // The reported node kind decides when it is dir or file; for any other kind the disk
            // decides, so a path absent from disk counts as a file.
            boolean directory = status.getNodeKind() == NodeKind.dir || (status.getNodeKind() != NodeKind.file && file.isDirectory());
            // The node may already exist when getDirectory made it earlier as a stateless parent;
            // it then gets its status here instead of being made twice.
            EntryNode node = (EntryNode) nodes.get(path);
            if (node == null) {
                DirectoryNode parent = getDirectory(nodes, path.getParent());
                node = directory ? (EntryNode) new DirectoryNode(parent, path) : new FileNode(parent, path);
                parent.addChild(node);
                nodes.put(path, node);
            }
            node.setStatus(status);
            records.add(toRecord(file, status, directory));
        }

        // The three calls run in this order with the same token; the records cover every entry the
        // status call reported under this root.
        RefreshToken token = statusCache.beginRefresh();
        statusCache.applyRefresh(token, records);
        statusCache.endRefresh(token, root, true);
        return rootNode;
    }

    /**
     * The directory node of the path, made (without state) when status did not report it first.
     */
    private static DirectoryNode getDirectory(Map nodes, EntryPath path) {
        // Recursion climbs until it meets a path already in the map, then creates each missing
        // directory on the way back down, so a parent always exists before its child is added.
        DirectoryNode directory = (DirectoryNode) nodes.get(path);
        if (directory == null) {
            DirectoryNode parent = getDirectory(nodes, path.getParent());
            directory = new DirectoryNode(parent, path);
            parent.addChild(directory);
            nodes.put(path, directory);
        }
        return directory;
    }

    /** The status as the cache keeps it; a directory carries its URL as info. */
    private static StateRecord toRecord(File file, Status status, boolean directory) {
        ChangeKind change;
        // Missing counts as DELETED; a normal node is MODIFIED only when its properties changed;
        // any node status not listed, such as modified or conflicted, falls to MODIFIED.
        switch (status.getNodeStatus()) {
            case unversioned:
            case ignored:
            case none:
                change = ChangeKind.UNVERSIONED;
                break;
            case added:
                change = ChangeKind.ADDED;
                break;
            case deleted:
            case missing:
                change = ChangeKind.DELETED;
                break;
            case replaced:
                change = ChangeKind.REPLACED;
                break;
            case normal:
                change = status.getPropStatus() == Status.Kind.modified ? ChangeKind.MODIFIED : ChangeKind.NONE;
                break;
            default:
                change = ChangeKind.MODIFIED;
        }
        // Text conflicts take precedence over property conflicts; a conflicted node with neither
        // is taken as a tree conflict.
        ConflictKind conflict = !status.isConflicted() ? ConflictKind.NONE
            : status.getTextStatus() == Status.Kind.conflicted ? ConflictKind.TEXT
            : status.getPropStatus() == Status.Kind.conflicted ? ConflictKind.PROPERTY : ConflictKind.TREE;
        // Only directories carry their URL, as an empty string when status reports none; files get
        // null.
        return new StateRecord(SvnPath.of(file), directory ? EntryKind.DIRECTORY : EntryKind.FILE, change, conflict,
            directory ? (status.getUrl() != null ? status.getUrl() : "") : null, status.isSwitched(), status.getRevisionNumber());
    }

    /** The SVN properties of the directory's files, by file; files without properties are left out. */
    public Map readProperties(DirectoryNode directory) {
        final Map result = new HashMap();
        // An unversioned directory returns the empty map without a client being made.
        if (!directory.isVersioned()) {
            return result;
        }
        // Keyed by absolute File so the callback's paths, made absolute too, find their nodes.
        final Map files = new HashMap();
        for (Iterator it = directory.getFiles().iterator(); it.hasNext(); ) {
            FileNode file = (FileNode) it.next();
            files.put(file.getPath().file(), file);
        }
        ClientFactory factory = clientManager.getClientFactory();
        try {
            // Depth.files covers the directory and its immediate files; the directory's own entry
            // and any path not among its file nodes find no match and are skipped.
            factory.createClient().properties(directory.getPath().file().getPath(), null, null, Depth.files, null,
                new ProplistCallback() {
                    public void singlePath(String path, Map properties) {
                        FileNode file = (FileNode) files.get(new File(path).getAbsoluteFile());
                        if (file == null || properties.isEmpty()) {
                            return;
                        }
                        List values = new ArrayList();
                        for (Iterator it = properties.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry property = (Map.Entry) it.next();
                            values.add(new PropertyValue((String) property.getKey(), (byte[]) property.getValue()));
                        }
                        result.put(file, values);
                    }
                });
        }
        catch (ClientException e) {
            // On failure the entries gathered before the error stay in the result, which is still
            // returned.
            LOG.warn("Cannot read the properties in " + directory, e);
        }
        finally {
            factory.close();
        }
        return result;
    }
}
