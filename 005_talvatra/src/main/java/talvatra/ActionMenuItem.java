/*
 * Immutable menu item whose type is always action and which carries only the identifier it was
 * built with.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuAction;

final class ActionMenuItem implements MenuAction {
    private final String id;

    public ActionMenuItem(String id) {
        this.id = id;
    }

    public String getType() {
        return "action";
    }

    public String getId() {
        return id;
    }
}
