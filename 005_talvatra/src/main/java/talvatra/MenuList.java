package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The menus of the menu bar, in order.
 */
public final class MenuList {
    private final List items = new ArrayList();

    /**
     * The entries of the menus, read-only.
     */
    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    public void add(MenuModel menu) {
        items.add(MenuEntry.menu(menu));
    }

    public void insert(int index, MenuModel menu) {
        items.add(index, MenuEntry.menu(menu));
    }

    public void removeAt(int index) {
        items.remove(index);
    }
}
