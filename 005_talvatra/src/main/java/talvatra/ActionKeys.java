/*
 * Gives each action id exactly one ActionKeys instance, kept in a shared map. Keys can therefore
 * be compared with ==, as ActionRegistry.find does. The constants are made through forId while the
 * class initializes.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * The key of an action: menu items and shortcuts name actions by it. There is one key per id.
 */
public final class ActionKeys {
    /**
     * Static fields initialize in textual order, so KEYS has to be declared above the constants.
     * Otherwise forId would find the map still null.
     */
    private static final Map KEYS = new HashMap();

    public static final ActionKeys EXIT = forId("Exit");
    public static final ActionKeys COMPARE = forId("Compare");
    public static final ActionKeys UPDATE = forId("Update");
    public static final ActionKeys SWITCH = forId("Switch");
    public static final ActionKeys COMMIT = forId("Commit");

    private final String name;

    private ActionKeys(String name) {
        this.name = name;
    }

    public static ActionKeys forId(String id) {
        // Holding the lock across the lookup and the insert means two threads asking for a new id
        // at once get the same key.
        synchronized (KEYS) {
            ActionKeys key = (ActionKeys) KEYS.get(id);
            if (key == null) {
                key = new ActionKeys(id);
                KEYS.put(id, key);
            }
            return key;
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
