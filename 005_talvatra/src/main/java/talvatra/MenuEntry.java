package talvatra;

/**
 * One entry of a menu: a separator, the item of an action or a submenu.
 */
public final class MenuEntry {
    private final ActionKeys key;
    private final MenuModel menu;

    private MenuEntry(ActionKeys key, MenuModel menu) {
        this.key = key;
        this.menu = menu;
    }

    static MenuEntry separator() {
        return new MenuEntry(null, null);
    }

    static MenuEntry action(ActionKeys key) {
        return new MenuEntry(key, null);
    }

    static MenuEntry menu(MenuModel menu) {
        return new MenuEntry(null, menu);
    }

    /**
     * The submenu, or null for other entries.
     */
    public MenuModel getMenu() {
        return menu;
    }

    void accept(MenuVisitor visitor) {
        if (key != null) {
            visitor.visitAction(key);
        }
        else if (menu != null) {
            visitor.visitMenu(menu);
        }
        else {
            visitor.visitSeparator();
        }
    }
}
