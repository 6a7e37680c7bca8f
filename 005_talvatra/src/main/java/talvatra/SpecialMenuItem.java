/*
 * Two shared menu items told apart only by their type string; the private constructor makes
 * SEPARATOR and CUSTOM the only instances.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuItem;

class SpecialMenuItem implements MenuItem {
    public static final SpecialMenuItem SEPARATOR = new SpecialMenuItem("separator");
    public static final SpecialMenuItem CUSTOM = new SpecialMenuItem("custom");
    private final String type;

    private SpecialMenuItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
