/*
 * Keeps an SWT table whose rows mirror the items list, sorted by the sort keys through each
 * column's compareEntries. Columns are only collected by addColumn; build turns them into
 * TableColumns and menus, so every column must be added before build, and setColumnShown needs the
 * TableColumn that build creates at the same index. refreshItems is the one method that re-sorts,
 * recreates every row, restores the selection and notifies the selection listeners, and setItems
 * and setSortKeys both go through it. The rows' context menu is rebuilt from the current actions
 * each time it opens.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table of entries, one per row, with AbstractTableColumns: sorted by its sort keys (a click on a
 * header sorts by that column, a second click reverses), columns shown or hidden through the
 * header's context menu, and the added TableActions in the rows' context menu.
 */
public final class EntryTable implements TableSelection {
    /**
     * Width given to a shown column; a hidden one gets 0.
     */
    private static final int COLUMN_WIDTH = 150;

    private final Table table;
    /**
     * Order matches the TableColumn indices, since build creates them in this order; the indexOf
     * lookups depend on that.
     */
    private final List columns = new ArrayList();
    private final List listeners = new ArrayList();
    private final List actions = new ArrayList();
    /**
     * Sorted in place by refreshItems, so getItems returns the entries in displayed order.
     */
    private List items = new ArrayList();
    /**
     * In priority order; the first key sets the header's sort indicator and is the one a header
     * click toggles.
     */
    private SortKey[] sortKeys = new SortKey[0];

    public EntryTable(boolean multiSelection, Composite parent) {
        this.table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | (multiSelection ? SWT.MULTI : SWT.SINGLE));
        table.setHeaderVisible(true);
        // Fires for selection by the user; the setSelection in refreshItems raises no SWT event,
        // so refreshItems notifies the listeners itself.
        table.addListener(SWT.Selection, e -> fireSelectionChanged());
    }

    public void addColumn(AbstractTableColumn column) {
        columns.add(column);
    }

    /**
     * Creates the table's columns and menus once every column is added.
     */
    public void build() {
        final Menu headerMenu = new Menu(table);
        for (int i = 0; i < columns.size(); i++) {
            final AbstractTableColumn column = (AbstractTableColumn) columns.get(i);
            TableColumn tableColumn = new TableColumn(table, column.isRightAligned() ? SWT.RIGHT : SWT.LEFT);
            tableColumn.setText(column.getTitle());
            tableColumn.addListener(SWT.Selection, e -> sortBy(column));
            // Index i in columns is the TableColumn just created, so setColumnShown finds the
            // right one here.
            setColumnShown(column, column.isShowInitially());

            final MenuItem item = new MenuItem(headerMenu, SWT.CHECK);
            item.setText(column.getTitle());
            item.setSelection(column.isShowInitially());
            // A column shown again gets COLUMN_WIDTH, not the width it had before it was hidden.
            item.addListener(SWT.Selection, e -> setColumnShown(column, item.getSelection()));
        }

        final Menu rowMenu = new Menu(table);
        // Items are disposed and recreated on every show, so labels and enabled states follow the
        // actions' current isEnabled and actions added after build appear.
        rowMenu.addListener(SWT.Show, e -> {
            for (MenuItem item : rowMenu.getItems()) {
                item.dispose();
            }
            for (Iterator it = actions.iterator(); it.hasNext(); ) {
                TableAction action = (TableAction) it.next();
                MenuItem item = new MenuItem(rowMenu, SWT.PUSH);
                item.setText(action.getLabel());
                item.setEnabled(action.isEnabled());
                item.addListener(SWT.Selection, event -> action.perform());
            }
        });

        // MenuDetect gives display coordinates, hence toControl. With a client area starting at y
        // 0 and a header 20 high, y 5 gets the header menu and y 25 the row menu, or no menu when
        // there are no actions.
        table.addListener(SWT.MenuDetect, e -> {
            Point point = table.toControl(e.x, e.y);
            Rectangle area = table.getClientArea();
            boolean header = point.y >= area.y && point.y < area.y + table.getHeaderHeight();
            table.setMenu(header ? headerMenu : actions.isEmpty() ? null : rowMenu);
        });
    }

    /**
     * A hidden column keeps its place with no width.
     */
    public void setColumnShown(AbstractTableColumn column, boolean show) {
        // The column must have been added and build called, since its list index is used directly
        // as the table column index.
        int index = columns.indexOf(column);
        TableColumn tableColumn = table.getColumn(index);
        tableColumn.setWidth(show ? COLUMN_WIDTH : 0);
        // A hidden column cannot be dragged open; only the header menu shows it again.
        tableColumn.setResizable(show);
    }

    public void setPreferredSize(Point size) {
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = size.x;
        data.heightHint = size.y;
        table.setLayoutData(data);
    }

    public void setSortKeys(SortKey[] sortKeys) {
        this.sortKeys = sortKeys;
        // Keeps the current selection; every row is rebuilt even though no item is named as
        // changed.
        refreshItems(Collections.emptySet(), getSelectedItems());
    }

    private void sortBy(AbstractTableColumn column) {
        // A column that is not the first key starts in its own default direction; clicking the
        // first key's column flips it. Sorted by name ascending, a click on name gives descending,
        // a click on size gives size in its default direction. Either way the result is a single
        // key.
        boolean backwards = column.isReversed();
        if (sortKeys.length > 0 && sortKeys[0].getColumnId().equals(column.getId())) {
            backwards = !sortKeys[0].isBackwards();
        }
        setSortKeys(new SortKey[] {new SortKey(column.getId(), backwards)});
    }

    /**
     * Shows the items in sort order; the selected ones among them stay selected.
     */
    public void setItems(List items) {
        // Read before the items are replaced, since it comes from the rows' data; retainAll then
        // drops entries not in the new list, by equals.
        List selection = getSelectedItems();
        // Copied, so the in-place sort leaves the caller's list untouched.
        this.items = new ArrayList(items);
        selection.retainAll(items);
        refreshItems(Collections.emptySet(), selection);
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * Shows the changed items' texts anew, sorts again and selects the given items.
     */
    public void refreshItems(Collection changed, Collection selection) {
        // Ids are resolved once; an unknown id yields null, and that key compares every pair as
        // equal.
        final AbstractTableColumn[] sortColumns = new AbstractTableColumn[sortKeys.length];
        for (int i = 0; i < sortKeys.length; i++) {
            sortColumns[i] = findColumn(sortKeys[i].getColumnId());
        }
        // Collections.sort is stable, so entries equal under every key keep their previous
        // relative order.
        Collections.sort(items, new Comparator() {
            public int compare(Object o1, Object o2) {
                for (int i = 0; i < sortKeys.length; i++) {
                    AbstractTableColumn column = sortColumns[i];
                    int result = column != null ? column.compareEntries(o1, o2, sortKeys[i].isBackwards()) : 0;
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        });
        AbstractTableColumn sortColumn = sortKeys.length > 0 ? sortColumns[0] : null;
        // Before build there are no TableColumns, so the sort indicator is only set once the table
        // has one per column.
        if (sortColumn != null && table.getColumnCount() == columns.size()) {
            table.setSortColumn(table.getColumn(columns.indexOf(sortColumn)));
            table.setSortDirection(sortKeys[0].isBackwards() ? SWT.DOWN : SWT.UP);
        }

        // Redraw is off while all rows are removed and recreated.
        table.setRedraw(false);
        table.removeAll();
        List selected = new ArrayList();
        for (int row = 0; row < items.size(); row++) {
            Object entry = items.get(row);
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(entry);
            for (int i = 0; i < columns.size(); i++) {
                AbstractTableColumn column = (AbstractTableColumn) columns.get(i);
                String text = column.textOf(entry);
                // A null text shows as an empty cell.
                item.setText(i, text != null ? text : "");
                item.setImage(i, column.getCellImage(entry));
            }
            // Matched by equals, so an equal entry in a new list stays selected.
            if (selection.contains(entry)) {
                selected.add(item);
            }
        }
        table.setSelection((TableItem[]) selected.toArray(new TableItem[0]));
        table.setRedraw(true);
        // Listeners hear of every refresh, even when the selection did not change.
        fireSelectionChanged();
    }

    private AbstractTableColumn findColumn(String id) {
        for (Iterator it = columns.iterator(); it.hasNext(); ) {
            AbstractTableColumn column = (AbstractTableColumn) it.next();
            if (column.getId().equals(id)) {
                return column;
            }
        }
        return null;
    }

    /**
     * A double click or Enter on a row presses the button.
     */
    public void setDefaultButton(final Button button) {
        // Enter in the shell presses the default button; the DefaultSelection listener below also
        // covers a double click on a row, but only while the button is enabled.
        table.getShell().setDefaultButton(button);
        table.addListener(SWT.DefaultSelection, e -> {
            if (button.isEnabled()) {
                button.notifyListeners(SWT.Selection, new Event());
            }
        });
    }

    public void addSelectionListener(SelectionChangeListener listener) {
        listeners.add(listener);
    }

    private void fireSelectionChanged() {
        // Iterates over a copy, so a listener may add listeners during notification.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((SelectionChangeListener) it.next()).onChanged();
        }
    }

    public int getSelectionCount() {
        return table.getSelectionCount();
    }

    public Object getSelectedItem() {
        // Null unless exactly one row is selected.
        return table.getSelectionCount() == 1 ? table.getSelection()[0].getData() : null;
    }

    public List getSelectedItems() {
        List result = new ArrayList();
        for (TableItem item : table.getSelection()) {
            result.add(item.getData());
        }
        return result;
    }

    public void addAction(TableAction action) {
        actions.add(action);
    }

    public Control getControl() {
        return table;
    }
}
