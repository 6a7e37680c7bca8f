/*
 * Walks a commit through its packet phases in one dialog. Each phase's page sits in a stack
 * layout, and Next asks the current phase to write its input back before moving on to the next
 * phase that is still applicable. The dialog is also the CommitPacketPhaseState through which
 * phases read and replace the packet set. Pages are created on first visit and cached per phase.
 * When no later phase applies the dialog closes with OK, and Cancel closes with CANCEL.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacketPhaseState;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPhaseUi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Shows the applicable packet phases of a commit workflow one after the other. */
final class CommitDialog extends DialogBase implements CommitPacketPhaseState {
    private final List phases;
    /**
     * Maps each phase to its page Control, filled the first time that phase is shown.
     */
    private final Map pages = new HashMap();
    private Set<CommitPacket> packets;
    /**
     * Index into phases of the page on top; it is valid once showPhase has run with a non-negative
     * index.
     */
    private int current;
    private ButtonActionBase nextAction;
    private Label instructions;
    private Composite stack;
    private final StackLayout stackLayout = new StackLayout();

    /**
     * @param phases the workflow's ICommitPacketPhases, of which at least one is applicable
     */
    CommitDialog(List phases, Set<CommitPacket> packets, ActionResult parent) {
        super(2160, parent);
        this.phases = phases;
        this.packets = packets;
    }

    public Set<CommitPacket> getPackets() {
        return packets;
    }

    public void setPackets(Set<CommitPacket> packets) {
        this.packets = packets;
    }

    /**
     * The index of the first applicable phase from the index on, or -1.
     */
    int nextPhase(int from) {
        for (int i = from; i < phases.size(); i++) {
            if (((ICommitPacketPhase) phases.get(i)).isApplicable(this)) {
                return i;
            }
        }
        return -1;
    }

    protected void initButtons(ButtonBar bar) {
        nextAction = new ButtonActionBase("Next") {
            protected void performAction() {
                ((ICommitPacketPhase) phases.get(current)).updateTo(CommitDialog.this, new Runnable() {
                    public void run() {
                        // The search starts after the current index, so an earlier phase is never
                        // shown again; applicability is checked now, after updateTo may have
                        // changed the packets.
                        showPhase(nextPhase(current + 1));
                    }
                });
            }
        };
        bar.addButton(nextAction, ButtonType.DEFAULT);
        bar.addButton(new ButtonActionBase("Cancel") {
            protected void performAction() {
                close(CANCEL);
            }
        }, ButtonType.CANCEL);
    }

    protected Control createContent(Composite parent) {
        Composite content = new Composite(parent, SWT.NONE);
        content.setLayout(new GridLayout());
        instructions = new Label(content, SWT.WRAP);
        instructions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        stack = new Composite(content, SWT.NONE);
        stack.setLayout(stackLayout);
        stack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // With no applicable phase this closes at once with OK.
        showPhase(nextPhase(0));
        return content;
    }

    protected void onDialogShowing() {
        Control focus = ((ICommitPacketPhase) phases.get(current)).getUi().getFocusableComponent();
        if (focus != null) {
            focus.setFocus();
        }
        else {
            super.onDialogShowing();
        }
    }

    /**
     * Shows the phase at the index, creating its component the first time; -1 closes with OK.
     */
    private void showPhase(int index) {
        if (index < 0) {
            close(OK);
            return;
        }
        // instructions, stack and nextAction must already exist, since all three are used below.
        current = index;
        ICommitPacketPhase phase = (ICommitPacketPhase) phases.get(index);
        ICommitPhaseUi ui = phase.getUi();
        Control page = (Control) pages.get(phase);
        if (page == null) {
            page = ui.createComponent(stack);
            pages.put(phase, page);
        }
        // updateFrom and beforeShowing run on every show, including the first one right after the
        // page is created.
        phase.updateFrom(this);
        phase.beforeShowing();
        setTitle(ui.getTitle());
        instructions.setText(ui.getInstructions());
        stackLayout.topControl = page;
        stack.layout();
        // The label reads "Commit" when no later phase is applicable to the current packets.
        nextAction.setName(nextPhase(index + 1) < 0 ? "Commit" : "Next");
        if (getShell().isVisible()) {
            onDialogShowing();
        }
    }
}
