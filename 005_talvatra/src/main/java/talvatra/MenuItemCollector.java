/*
 * Visitor that appends one public menu item per visited entry to the given list, in visiting
 * order. Separators and custom entries become the shared SEPARATOR and CUSTOM items, actions
 * become an ActionMenuItem named after the key, and submenus become views sharing the owner's
 * registrar.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class MenuItemCollector extends MenuVisitor {
    final List items;
    final MenuStructureImpl owner;

    MenuItemCollector(MenuStructureImpl owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    protected void visitSeparator() {
        items.add(SpecialMenuItem.SEPARATOR);
    }

    @Override
    protected void visitAction(@NotNull ActionKeys key) {
        items.add(new ActionMenuItem(key.getName()));
    }

    @Override
    protected void visitMenu(@NotNull MenuModel menu) {
        items.add(new MenuStructureImpl(menu, owner.registrar));
    }

    @Override
    protected void visitCustom(@NotNull String text) {
        items.add(SpecialMenuItem.CUSTOM);
    }
}
