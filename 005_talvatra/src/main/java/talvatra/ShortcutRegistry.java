package talvatra;

import com.miratra.common.gui.Accelerator;

/**
 * Binds actions to their keys, and the menu items that plugins add (with their shortcuts) to the
 * action registered under the item's key.
 */
public final class ShortcutRegistry implements MenuItemRegistrar {
    private static final AppLogger LOG = AppLoggerFactory.getLogger("talvatra.actions");

    private final ActionRegistry actions;

    public ShortcutRegistry(ActionRegistry actions) {
        this.actions = actions;
    }

    public void assign(AbstractTreeAction action, ActionKeys key) {
        action.setKey(key);
    }

    /**
     * A key without an action is logged and its item stays disabled.
     */
    public void registerAction(ActionKeys key, Accelerator accelerator, String description, String tooltip, boolean enabled,
        boolean visible) {
        AbstractTreeAction action = actions.find(key);
        if (action == null) {
            LOG.warn("No action registered for menu item " + key);
            return;
        }
        action.setAccelerator(accelerator);
        action.setText(description);
        action.setTooltip(tooltip);
        action.setEnabled(enabled);
        action.setVisible(visible);
    }
}
