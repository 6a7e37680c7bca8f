/*
 * Builds a dialog form that edits a shared UpdateArgs in place: createContent fills the controls
 * from the args, updateState keeps the revision field and the OK button in step with the user's
 * choices, and onOk writes the choices back into the same args object before closing with OK. The
 * depth combo exists only when recursive is set, so createContent and onOk both touch it only in
 * that case.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the revision to update to (HEAD or a number), the depth of a recursive update and
 * whether unversioned obstructions are taken over.
 */
final class UpdateDialog extends DialogBase {
    /**
     * Parallel to DEPTH_NAMES: the combo shows the names, and the selected index i picks
     * DEPTHS[i], so both arrays must keep the same order and length.
     */
    static final DepthMode[] DEPTHS = {DepthMode.INFINITY, DepthMode.IMMEDIATES, DepthMode.FILES, DepthMode.EMPTY};
    static final String[] DEPTH_NAMES = {"Fully recursive", "Immediate children", "Only file children", "Only this item"};

    private final SvnUrl root;
    private final boolean recursive;
    private final UpdateArgs args;
    private Button headButton;
    private Button revisionButton;
    private Text revisionText;
    private Combo depthCombo;
    private Button forceButton;

    /**
     * @param root      the URL shown above the choices, or null
     * @param recursive whether the depth is asked for
     */
    UpdateDialog(SvnUrl root, boolean recursive, UpdateArgs args, ProjectPanel panel, WorkingCopySession session, ActionResult parentHandle) {
        super(2160, parentHandle);
        this.root = root;
        this.recursive = recursive;
        this.args = args;
        setTitle(UpdateMessages.getUpdateTitle());
    }

    @Override
    protected Control createContent(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Two columns: the URL label pair, the revision radio with its field, and the depth label
        // with its combo each fill one row, while the HEAD radio and the force check span both
        // columns.
        panel.setLayout(new GridLayout(2, false));
        if (root != null) {
            new Label(panel, SWT.NONE).setText("URL:");
            new Label(panel, SWT.NONE).setText(root.asString());
        }

        headButton = new Button(panel, SWT.RADIO);
        headButton.setText("HEAD revision");
        headButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
        revisionButton = new Button(panel, SWT.RADIO);
        revisionButton.setText("Revision:");
        revisionText = new Text(panel, SWT.BORDER);
        revisionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // A null revision in the args means HEAD, so only a stored number preselects the revision
        // radio and fills the field.
        boolean head = args.getRevision() == null;
        headButton.setSelection(head);
        revisionButton.setSelection(!head);
        revisionText.setText(head ? "" : args.getRevision().toString());

        if (recursive) {
            new Label(panel, SWT.NONE).setText("Depth:");
            depthCombo = new Combo(panel, SWT.READ_ONLY);
            depthCombo.setItems(DEPTH_NAMES);
            depthCombo.select(java.util.Arrays.asList(DEPTHS).indexOf(args.getDepth()));
        }

        forceButton = new Button(panel, SWT.CHECK);
        forceButton.setText("Allow unversioned obstructions");
        forceButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
        forceButton.setSelection(args.isForce());

        // Radio selections and typing all recheck the state; the direct call below sets the
        // starting state, since the listeners are added only after the values above were set.
        Listener validate = e -> updateState();
        headButton.addListener(SWT.Selection, validate);
        revisionButton.addListener(SWT.Selection, validate);
        revisionText.addListener(SWT.Modify, validate);
        updateState();
        return panel;
    }

    /**
     * The revision field is editable with the revision choice, and OK needs a revision number there.
     */
    private void updateState() {
        revisionText.setEnabled(revisionButton.getSelection());
        getOkButton().setEnabled(headButton.getSelection() || getTypedRevision() != null);
    }

    private Long getTypedRevision() {
        try {
            // Surrounding blanks are ignored, so " 42 " gives 42, while "-1", "" and "abc" all
            // give null.
            long revision = Long.parseLong(revisionText.getText().trim());
            return revision >= 0 ? Long.valueOf(revision) : null;
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onOk() {
        // HEAD is stored as null; otherwise OK could only be enabled with a valid typed number, so
        // the revision stored here is that number.
        args.setRevision(headButton.getSelection() ? null : getTypedRevision());
        if (recursive) {
            args.setDepth(DEPTHS[depthCombo.getSelectionIndex()]);
        }
        args.setForce(forceButton.getSelection());
        close(OK);
    }
}
