/*
 * Stand-in: a small replacement of the maker's shared GUI library, which no package registry serves.
 */
package com.miratra.common.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Adds items to an SWT menu, for example a context menu.
 */
public final class MenuBuilder {
    /**
     * An entry of the menu.
     */
    public interface Item {
        String getName();

        boolean isEnabled();

        /**
         * Called when the entry is chosen.
         */
        void run();
    }

    private final Menu menu;

    public MenuBuilder(Menu menu) {
        this.menu = menu;
    }

    /**
     * Appends a push item that shows the entry's name and state and runs it when chosen.
     */
    public void add(Item item) {
        MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(item.getName());
        menuItem.setEnabled(item.isEnabled());
        menuItem.addListener(SWT.Selection, event -> item.run());
    }
}
