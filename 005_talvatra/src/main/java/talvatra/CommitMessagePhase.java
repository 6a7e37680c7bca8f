/*
 * Provides the packet phase that edits the commit message shared by all packets. createComponent
 * builds the text field and asks each registered factory for a source, and each source gets a
 * button that replaces the field's text. updateFrom copies a packet message into the field, and
 * updateTo writes the field back into every packet. The text field exists only after
 * createComponent, so updateFrom, updateTo and getFocusableComponent depend on that order. cleanup
 * disposes the sources and closes the clients of the shared services object.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacketPhaseState;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSource;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPhaseUi;
import com.miratra.openapi.deprecated.talvatra.project.Project;
import com.miratra.openapi.deprecated.util.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The base workflow's packet phase: the message field, filled from the packets and written back to
 * each of them, and one button per registered commit message source that fills the field.
 */
final class CommitMessagePhase implements ICommitPacketPhase, ICommitPhaseUi {
    static final String ID = "commitMessage";

    /**
     * Only read in createComponent, which walks these adapters in list order, so the button order
     * follows registration order.
     */
    private final List adapters;
    private final CommitMessageSource services;
    /**
     * The sources this phase made and owns. cleanup empties the list, so a second cleanup does not
     * dispose any source twice.
     */
    private final List sources = new ArrayList();
    /**
     * Null until createComponent runs, and every later text access relies on it.
     */
    private Text text;

    /**
     * @param adapters the CommitMessageSourceFactoryAdapters of the plugins, in registration order
     * @param services what each source gets; its clients are closed at cleanup
     */
    CommitMessagePhase(List adapters, CommitMessageSource services) {
        this.adapters = adapters;
        this.services = services;
    }

    public String getID() {
        return ID;
    }

    public ICommitPhaseUi getUi() {
        return this;
    }

    public void initialize(Project project) {
    }

    public boolean isApplicable(CommitPacketPhaseState state) {
        // A null or empty packet set hides the phase, because there is nothing to write a message
        // into.
        return state.getPackets() != null && !state.getPackets().isEmpty();
    }

    /**
     * Shows the first message that a packet has.
     */
    public void updateFrom(CommitPacketPhaseState state) {
        // Goes through the packets in iteration order and stops at the first non-null message. For
        // packets with messages null, "Fix", "Other", the field shows "Fix". If none has one, the
        // field keeps its current text.
        for (Iterator it = state.getPackets().iterator(); it.hasNext(); ) {
            String message = ((CommitPacket) it.next()).getMessage();
            if (message != null) {
                text.setText(message);
                return;
            }
        }
    }

    public void updateTo(CommitPacketPhaseState state, Runnable successRunnable) {
        // All packets get the same text, an empty field included. The success callback runs only
        // after every packet is updated.
        for (Iterator it = state.getPackets().iterator(); it.hasNext(); ) {
            ((CommitPacket) it.next()).setMessage(text.getText());
        }
        successRunnable.run();
    }

    public void beforeShowing() {
    }

    public void cleanup(boolean cancelled) {
        // Runs whether or not the dialog was cancelled, so the clients are closed on both paths.
        for (Iterator it = sources.iterator(); it.hasNext(); ) {
            ((ICommitMessageSource) it.next()).cleanup();
        }
        sources.clear();
        services.closeClients();
    }

    public String getTitle() {
        return "Commit Message";
    }

    public String getInstructions() {
        return "Enter the message to commit the changes with.";
    }

    /**
     * Creates the sources of the registered factories; a factory that gives none gets no button.
     */
    public Control createComponent(Composite parent) {
        Composite component = new Composite(parent, SWT.NONE);
        component.setLayout(new GridLayout());
        // Multi-line, wrapping and scrollable, and the grid data lets it take the spare space with
        // a 500 by 200 size hint.
        text = new Text(component, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 500;
        data.heightHint = 200;
        text.setLayoutData(data);
        Composite buttons = new Composite(component, SWT.NONE);
        buttons.setLayout(new RowLayout());
        for (Iterator it = adapters.iterator(); it.hasNext(); ) {
            // Each call of createComponent asks every factory again and adds the new sources to
            // the list. A null source gets neither a list entry nor a button.
            final ICommitMessageSource source = ((CommitMessageSourceFactoryAdapter) it.next()).createSource(services);
            if (source != null) {
                sources.add(source);
                Button button = new Button(buttons, SWT.PUSH);
                button.setText(source.getMenuItemName());
                button.addListener(SWT.Selection, new Listener() {
                    public void handleEvent(Event event) {
                        // The source delivers the message through a callback, which replaces the
                        // whole field, including anything typed so far.
                        source.getCommitMessage(new Consumer<String>() {
                            public void consumer(String message) {
                                text.setText(message);
                            }
                        });
                    }
                });
            }
        }
        return component;
    }

    public Control getFocusableComponent() {
        return text;
    }
}
