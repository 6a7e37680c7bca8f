/*
 * Holds a menu's name and an ordered, changeable list of entries that are added by index and
 * walked by a visitor.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A menu of the menu bar, or a submenu: its name and entries.
 */
public final class MenuModel {
    private final String name;
    private final List entries = new ArrayList();

    public MenuModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getItemCount() {
        return entries.size();
    }

    public MenuEntry getItemAt(int index) {
        return (MenuEntry) entries.get(index);
    }

    /**
     * MenuEntry does not override equals, so only that exact entry instance is removed, and only
     * its first occurrence.
     */
    public void removeEntry(MenuEntry entry) {
        entries.remove(entry);
    }

    /**
     * The index may range from 0 to the item count; other values throw IndexOutOfBoundsException,
     * as in addAction and addMenu.
     */
    public void addSeparator(int index) {
        entries.add(index, MenuEntry.separator());
    }

    public void addAction(int index, ActionKeys key) {
        entries.add(index, MenuEntry.action(key));
    }

    public void addMenu(int index, MenuModel menu) {
        entries.add(index, MenuEntry.menu(menu));
    }

    public void accept(MenuVisitor visitor) {
        // Iterates over a copy, so a visitor may add or remove entries during the visit without a
        // ConcurrentModificationException; those changes are not seen until the next visit.
        for (Iterator it = new ArrayList(entries).iterator(); it.hasNext(); ) {
            ((MenuEntry) it.next()).accept(visitor);
        }
    }
}
