/*
 * Presents a MenuList as a container whose entries are submenus. getItems builds a new
 * MenuStructureImpl over each entry's menu, and createMenu inserts a new MenuModel. Each view
 * shares the registrar, so edits made through a view change the underlying menu.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MenuContainerImpl implements MenuContainer {
    private final MenuList items;
    private final MenuItemRegistrar registrar;

    public MenuContainerImpl(MenuList items, MenuItemRegistrar registrar) {
        this.items = items;
        this.registrar = registrar;
    }

    public int getItemCount() {
        return items.getItems().size();
    }

    public List getItems() {
        List result = new ArrayList();
        java.util.Iterator it = items.getItems().iterator();
        while (it.hasNext()) {
            MenuEntry entry = (MenuEntry) it.next();
            result.add(new MenuStructureImpl(entry.getMenu(), registrar));
        }
        // The list is a snapshot, so later inserts or removals on the container do not show in it.
        return Collections.unmodifiableList(result);
    }

    public void removeItem(int index) {
        // Valid indexes run from 0 to count minus 1, so an empty container rejects every index.
        Check.require(index >= 0 && index < items.getItems().size());
        items.removeAt(index);
    }

    /**
     * Index is 0 to count; count appends the menu at the end.
     */
    public MenuStructure createMenu(int index, String title) {
        Check.require(index >= 0 && index <= items.getItems().size());
        MenuModel menu = new MenuModel(title);
        items.insert(index, menu);
        return new MenuStructureImpl(menu, registrar);
    }
}
