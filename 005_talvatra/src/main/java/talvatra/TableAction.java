package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a table, offered in the table's context menu.
 */
public abstract class TableAction {
    private final TableSelection selection;
    private String label;

    protected TableAction(@NotNull TableSelection selection) {
        this.selection = selection;
    }

    public String getLabel() {
        return label;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return isApplicable(selection);
    }

    public void perform() {
        if (isEnabled()) {
            onAction(selection);
        }
    }

    /**
     * At least one item must be selected.
     */
    protected boolean isEligible(@NotNull TableSelection adapter) {
        return adapter.getSelectionCount() > 0;
    }

    protected abstract boolean isApplicable(Object adapter);

    protected abstract void onAction(Object adapter);
}
