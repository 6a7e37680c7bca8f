/*
 * Makes a plugin's ISvnAction usable as a project-window tree action. Enablement comes only from
 * the plugin action, whatever is selected. Both ways of running it pass the services the locator
 * returns at that moment.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.action.ISvnAction;

/**
 * A plugin's action that does not depend on the selection, as an action of the project window.
 */
final class ActionAdapter extends AbstractTreeAction {
    private final ISvnAction action;
    private final ServiceLocator serviceLocator;

    ActionAdapter(ISvnAction action, SelectionContext fileSelection, ApplicationContext appContext, ServiceLocator serviceLocator) {
        super(null, appContext);
        this.action = action;
        this.serviceLocator = serviceLocator;
    }

    @Override
    protected boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry) {
        return action.isEnabled();
    }

    @Override
    protected void actOnSelection(ActionRegistry registry, SelectionSet selectEntries) {
        action.perform(serviceLocator.getActionServices());
    }

    @Override
    protected void actOnEntry(ActionRegistry registry, DirectorySelection navEntry) {
        // This does the same as actOnSelection, so it makes no difference which branch
        // ActionRegistry.run takes.
        action.perform(serviceLocator.getActionServices());
    }
}
