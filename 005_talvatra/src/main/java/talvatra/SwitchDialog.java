/*
 * Collects the choices for switching one working copy entry in an SWT dialog. The constructor
 * takes its starting options from the shared SwitchState's last switch when there is one, and from
 * the passed options otherwise. It also hands the event dispatcher to that state. createContent
 * builds the fields and fills the target list with the layout's candidates first and the recent
 * targets after them. OK is enabled only while the target parses as a URL and the revision is
 * empty or digits. onOk copies every widget value into plain fields, so the getters give
 * meaningful values only once OK has run.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Asks where to switch an entry: the target URL (offered: the entry's counterpart in the trunk and
 * in each branch and tag of its stored layout, then the recent targets), the revision (empty for
 * HEAD), a directory's depth, and whether to ignore externals, force, accept a missing common
 * ancestry and only show what would change.
 */
final class SwitchDialog
extends DialogBase {

    private final SvnUrl currentRoot;
    private final boolean directory;
    private final ClientManager session;
    private final LayoutConfigurator configurator;
    private final SwitchState state;
    private final SwitchOptions initial;
    private Combo target;
    private Text revisionText;
    private Combo depthCombo;
    /**
     * One check box per option, in the order ignore externals, force, accept ancestry, dry run;
     * checked keeps their selections after OK in the same order.
     */
    private final Button[] checks = new Button[4];

    private SwitchTarget targetUrl;
    private Long revision;
    private DepthMode depth;
    private final boolean[] checked = new boolean[4];

    SwitchDialog(SvnUrl currentRoot, RepositoryLocation location, SwitchOptions options, boolean directory, ApplicationContext context,
                 ClientManager session, ProjectPanel panel, LayoutConfigurator configurator, EventDispatcher eventBus, ActionResult parentHandle,
                 SwitchState state) {
        super(2160, parentHandle);

        this.currentRoot = currentRoot;
        this.directory = directory;
        this.session = session;
        this.configurator = configurator;
        this.state = state;
        // After any switch, the dialog reopens with that switch's options; the caller's options
        // apply only until the first switch.
        this.initial = state.lastOptions != null ? state.lastOptions : options;
        // Set here so a file entry, which gets no depth combo, still returns the initial depth
        // from getDepth.
        this.depth = this.initial.depth;
        // A switch that finishes later fires its change through this dispatcher from
        // SwitchState.switched.
        state.events = eventBus;

        setTitle(SwitchMessages.getSwitchTitle());
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(2, false));

        new Label(panel, SWT.NONE).setText(SwitchMessages.getLocationLabel() + ":");
        Text current = new Text(panel, SWT.BORDER | SWT.READ_ONLY);
        current.setText(this.currentRoot.asString());
        current.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        new Label(panel, SWT.NONE).setText(SwitchMessages.getSwitchToLabel() + ":");
        this.target = new Combo(panel, SWT.DROP_DOWN);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 450;
        this.target.setLayoutData(data);
        // The loop below skips text already in the combo, so a recent target that equals a layout
        // candidate shows once, at its layout position.
        List targets = layoutTargets(this.configurator.find(this.currentRoot));
        targets.addAll(this.state.recentTargets);
        for (Object url : targets) {
            if (this.target.indexOf(url.toString()) < 0) {
                this.target.add(url.toString());
            }
        }
        // The field starts at the current URL, which need not be one of the offered items.
        this.target.setText(this.currentRoot.asString());

        new Label(panel, SWT.NONE).setText(SwitchMessages.getAtLabel() + ":");
        this.revisionText = new Text(panel, SWT.BORDER);
        this.revisionText.setMessage("HEAD");
        this.revisionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // A file has no depth; depthCombo then stays null and onOk keeps the initial depth.
        if (this.directory) {
            new Label(panel, SWT.NONE).setText("Depth:");
            this.depthCombo = new Combo(panel, SWT.READ_ONLY);
            this.depthCombo.setItems(UpdateDialog.DEPTH_NAMES);
            // Selects by position in UpdateDialog.DEPTHS, so DEPTH_NAMES must list the names in
            // that same order.
            this.depthCombo.select(List.of(UpdateDialog.DEPTHS).indexOf(this.initial.depth));
        }

        String[] labels = {"Ignore externals", SwitchMessages.getForceLabel(), SwitchMessages.getAncestryLabel(), "Dry run: only show what would change"};
        // Dry run always starts unchecked; the other three boxes follow the initial options.
        boolean[] initialChecks = {this.initial.ignoreExternals, this.initial.force, this.initial.acceptAncestry, false};
        for (int i = 0; i < labels.length; i++) {
            this.checks[i] = new Button(panel, SWT.CHECK);
            this.checks[i].setText(labels[i]);
            this.checks[i].setSelection(initialChecks[i]);
            this.checks[i].setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
        }

        getOkButton().setText(SwitchMessages.getSwitchCommand());
        // OK needs a URL and an empty revision (HEAD) or a revision number.
        this.target.addListener(SWT.Modify, e -> updateOkEnabled());
        this.revisionText.addListener(SWT.Modify, e -> updateOkEnabled());
        return panel;
    }

    private void updateOkEnabled() {
        // Up to 18 digits always fits a long, since Long.MAX_VALUE has 19, and an empty field
        // means HEAD. Example: "1234" enables OK, while "-1", "r12" or 19 digits disable it.
        getOkButton().setEnabled(SvnUrl.parse(this.target.getText(), true) != null && this.revisionText.getText().trim().matches("\\d{0,18}"));
    }

    /**
     * The entry's counterpart in the trunk, then in each branch and each tag of the layout; none
     * without a layout.
     */
    private List layoutTargets(LayoutSet layoutSet) {
        List result = new ArrayList();
        if (layoutSet == null) {
            return result;
        }
        LayoutSet.Layout layout = layoutSet.getLayout();
        // Index 0 is the trunk, 1 the branches folder and 2 the tags folder; the first loop finds
        // which of them holds the current URL.
        SvnUrl[] lines = {layout.getTrunk(), layout.getBranches(), layout.getTags()};
        // The part of the current URL below its trunk, branch or tag; it is appended to every
        // candidate so each points at the same entry elsewhere, and it stays empty when no line
        // contains the URL.
        String below = "";
        for (int i = 0; i < lines.length; i++) {
            // A branch or tag is named by the first path part under its folder; a null name skips
            // that line.
            String name = i == 0 ? "" : lines[i].getChildName(this.currentRoot);
            SvnUrl line = name == null ? null : i == 0 ? lines[i] : lines[i].resolve(LocationBuilder.of(name));
            if (line != null && line.contains(this.currentRoot)) {
                // Example: trunk .../p/trunk and current .../p/branches/b1/src/a.c. The branch
                // line resolves to .../p/branches/b1, which contains the URL, so below is
                // "/src/a.c" and the trunk candidate becomes .../p/trunk/src/a.c.
                below = this.currentRoot.asString().substring(line.asString().length());
            }
        }
        // The trunk counterpart always comes first, even when no line contains the current URL.
        result.add(layout.getTrunk() + below);
        ClientFactory factory = this.session.getClientFactory();
        try {
            ISVNClient client = factory.createClient();
            for (int i = 1; i < lines.length; i++) {
                List names = new ArrayList();
                // Immediates lists only the direct children at HEAD. Only directories are kept,
                // and the entry with an empty path, which is the listed folder itself, is skipped.
                client.list(lines[i].asString(), Revision.HEAD, Revision.HEAD, Depth.immediates, DirEntry.Fields.nodeKind, false,
                        (entry, lock) -> {
                            if (entry.getNodeKind() == NodeKind.dir && !entry.getPath().isEmpty()) {
                                names.add(entry.getPath());
                            }
                        });
                // A null comparator sorts by natural string order, so branches and then tags each
                // appear alphabetically.
                names.sort(null);
                for (Object name : names) {
                    result.add(lines[i].resolve(LocationBuilder.of((String)name)) + below);
                }
            }
        }
        catch (ClientException e) {
            // A failed listing is only logged; the trunk and any names added before the failure
            // stay offered.
            SvnContext.log.debug("Cannot list the layout's branches or tags: " + e.getMessage());
        }
        finally {
            // Runs whether the listing succeeds or throws.
            factory.close();
        }
        return result;
    }

    @Override
    protected void onOk() {
        this.targetUrl = new SwitchTarget(SvnUrl.parse(this.target.getText(), false));
        String number = this.revisionText.getText().trim();
        // Empty text means HEAD and is kept as null; any other text is the digits that
        // updateOkEnabled allowed.
        this.revision = number.isEmpty() ? null : Long.valueOf(number);
        if (this.depthCombo != null) {
            // The selected index maps back through UpdateDialog.DEPTHS, the array that DEPTH_NAMES
            // parallels.
            this.depth = UpdateDialog.DEPTHS[this.depthCombo.getSelectionIndex()];
        }
        for (int i = 0; i < this.checks.length; i++) {
            this.checked[i] = this.checks[i].getSelection();
        }

        // The values are stored before the base handling runs, so they are in place when the
        // dialog's caller reads them.
        super.onOk();
    }

    public SwitchTarget getTargetUrl() {
        return this.targetUrl;
    }

    /**
     * Null for HEAD.
     */
    public Long getRevision() {
        return this.revision;
    }

    public DepthMode getDepth() {
        return this.depth;
    }

    /**
     * Reads the first check box, the one labelled Ignore externals.
     */
    public boolean isIgnoreFileTypes() {
        return this.checked[0];
    }

    public boolean isForceSwitch() {
        return this.checked[1];
    }

    public boolean isAcceptAncestry() {
        return this.checked[2];
    }

    public boolean isDryRun() {
        return this.checked[3];
    }
}
