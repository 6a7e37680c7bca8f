/*
 * Wraps a MenuModel as an editable menu. Reads go straight to the model, except getItems, which
 * runs a MenuItemCollector over it and returns an unmodifiable snapshot. Insert methods accept
 * index 0 to count, where count appends, while removeItem accepts 0 to count minus 1. An action is
 * registered with the shared registrar before it is placed in the menu.
 */
package talvatra;

import com.miratra.common.gui.Accelerator;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

final class MenuStructureImpl implements MenuStructure {
    private final MenuModel menu;
    final MenuItemRegistrar registrar;

    public MenuStructureImpl(MenuModel menu, MenuItemRegistrar registrar) {
        this.menu = menu;
        this.registrar = registrar;
    }

    @NotNull
    public String getType() {
        return "menu";
    }

    public int getItemCount() {
        return menu.getItemCount();
    }

    @NotNull
    public List getItems() {
        ArrayList items = new ArrayList();
        menu.accept(new MenuItemCollector(this, items));
        return Collections.unmodifiableList(items);
    }

    public void removeItem(int index) {
        Check.require(index >= 0 && index < menu.getItemCount());
        // Removal goes by the entry object found at that index, not by position.
        menu.removeEntry(menu.getItemAt(index));
    }

    @NotNull
    public String getMenuName() {
        return menu.getName();
    }

    public void addSeparator(int index) {
        Check.require(index >= 0 && index <= menu.getItemCount());
        menu.addSeparator(index);
    }

    public void addAction(int index, @NotNull String id, int keyCode, @NotNull String title,
        @NotNull String tooltip, boolean enabled, boolean visible) {
        Check.require(index >= 0 && index <= menu.getItemCount());
        // A keyCode of 0 gives no accelerator. Otherwise the bits in SWT.MODIFIER_MASK become the
        // modifiers and the rest becomes the key, so SWT.CTRL combined with 'a' splits into
        // modifier SWT.CTRL and key 'a'.
        ActionKeys key = ActionKeys.forId(id);
        // keyCode combines SWT modifier bits with the key itself
        registrar.registerAction(key, (keyCode != 0) ? Accelerator.of(keyCode & SWT.MODIFIER_MASK, keyCode & ~SWT.MODIFIER_MASK) : null, title,
            tooltip, enabled, visible);
        menu.addAction(index, key);
    }

    @NotNull
    public MenuStructure createMenu(int index, @NotNull String title) {
        Check.require(index >= 0 && index <= menu.getItemCount());
        MenuModel newMenu = new MenuModel(title);
        menu.addMenu(index, newMenu);
        return new MenuStructureImpl(newMenu, registrar);
    }
}
