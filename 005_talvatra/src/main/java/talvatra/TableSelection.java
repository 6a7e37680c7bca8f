package talvatra;

/**
 * The selection of a table, and the actions that work on it.
 */
public interface TableSelection {
    int getSelectionCount();

    /**
     * The item when exactly one is selected, else null.
     */
    Object getSelectedItem();

    /**
     * Offers the action in the table's context menu.
     */
    void addAction(TableAction action);
}
