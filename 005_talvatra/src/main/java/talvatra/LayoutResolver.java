/*
 * Gets the tag/branch layout set for a repository location, either from the stored sets or by
 * asking the user in a dialog. The chosen root is stored in the repository before the callback
 * gets it. When no stored set covers the location, or when asking is forced, the dialog shows one
 * row for the location with its candidate project roots.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Finds the tag/branch layout of an entry. */
final class LayoutResolver
extends DialogBase {

    private final LayoutRepository store;
    private final ParentEntry entry;
    /**
     * Set in onOk and read by the dialog's result handler in resolve, so it is only meaningful
     * after OK.
     */
    private LayoutSet chosen;

    private LayoutResolver(LayoutRepository store, ParentEntry entry, ActionResult parent) {
        super(2160, parent);

        this.store = store;
        this.entry = entry;

        setTitle(ParentMessages.getLayoutTitle());
    }

    /**
     * @param ask whether the dialog asks even when a stored set covers the entry
     */
    static void resolve(@NotNull LayoutRepository store, @NotNull EntryNode entry, boolean ask, ActionResult parent, @NotNull ResultCallback callback) {
        // The entry must carry repository info with a location; Check.notNull rejects a null
        // location before any lookup.
        resolve(store, Check.notNull(entry.getRepositoryInfo().getLocation()), ask, parent, callback);
    }

    static void resolve(LayoutRepository store, RepositoryLocation location, boolean ask, ActionResult parent, ResultCallback callback) {
        // With ask set the lookup is skipped, so the dialog always opens, even when a stored set
        // covers the URL.
        LayoutSet stored = ask ? null : store.find(location.getUrl(), true);
        if (stored != null) {
            // A covering stored set ends the call here without any dialog, and onCancel is never
            // called on this path.
            callback.onResult(stored);
            return;
        }

        LayoutResolver dialog = new LayoutResolver(store, new ParentEntry(location), parent);
        // Any result other than OK, such as closing the window, counts as a cancel.
        dialog.show(result -> {
            if (result == OK) {
                callback.onResult(dialog.chosen);
            }
            else {
                callback.onCancel();
            }
        });
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout());
        new Label(panel, SWT.NONE).setText(ParentMessages.getLayoutMessage());

        EntryTable table = new EntryTable(false, panel);
        table.addColumn(new EntryNameColumn());
        table.addColumn(new RepositoryUrlColumn());
        // The candidate columns are wrapped in DelegatingComparator, unlike the name and URL
        // columns.
        table.addColumn(new DelegatingComparator(new CandidateNameColumn()));
        table.addColumn(new DelegatingComparator(new CandidatePathColumn()));
        table.build();
        table.setPreferredSize(new Point(600, 80));

        ParentDirectorySelector selector = new ParentDirectorySelector(table, new ActionResult(getShell()), table);
        Button change = new Button(panel, SWT.PUSH);
        change.setText(ParentMessages.getChangeParentLabel() + "...");
        change.addListener(SWT.Selection, e -> selector.perform());
        // After each selection change, OK is enabled only while the row has a candidate, so onOk
        // does not run for the repository's root row, whose candidate is null.
        table.addSelectionListener(() -> {
            change.setEnabled(selector.isEnabled());
            getOkButton().setEnabled(this.entry.getCandidate() != null);
        });
        table.setItems(Collections.singletonList(this.entry));
        // The table holds a single row, this entry, so the selector and the OK check always act on
        // it.
        table.refreshItems(Collections.emptySet(), Collections.singleton(this.entry));
        return panel;
    }

    @Override
    protected void onOk() {
        // The stored set is keyed by the candidate's root URL, not by the entry's own URL, so
        // later entries below the same root are found as covered.
        this.chosen = new LayoutSet(this.entry.getCandidate().getRoot().getUrl());
        // Adding replaces any set with the same root and rewrites the settings file; an I/O
        // failure is thrown before super.onOk, so the dialog does not report OK.
        this.store.add(this.chosen);

        // Runs last so chosen is already set when the result handler in resolve reads it.
        super.onOk();
    }
}
