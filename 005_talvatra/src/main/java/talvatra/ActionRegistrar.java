/*
 * Bridges plugin action registrations into the host. Each registerAction overload wraps the plugin
 * action in an adapter that carries the shared selection and application contexts. The adapter is
 * given a shortcut from the key ActionKeys.forId returns for the given id, and is then added to
 * the action registry. All collaborators arrive through the constructor and are held in final
 * fields.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.action.ActionRegisterService;
import com.miratra.openapi.deprecated.talvatra.action.ISvnAction;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;

public final class ActionRegistrar implements ActionRegisterService {
    private final ActionRegistry actionRegistry;
    private final ShortcutRegistry shortcutRegistry;
    private final SelectionContext fileSelection;
    private final RepositoryContext repositoryContext;
    private final ApplicationContext appContext;
    private final ServiceLocator serviceLocator;

    public ActionRegistrar(ActionRegistry actionRegistry, ShortcutRegistry shortcutRegistry, SelectionContext fileSelection, RepositoryContext repositoryContext, ApplicationContext appContext, ServiceLocator serviceLocator) {
        this.actionRegistry = actionRegistry;
        this.shortcutRegistry = shortcutRegistry;
        this.fileSelection = fileSelection;
        this.repositoryContext = repositoryContext;
        this.appContext = appContext;
        this.serviceLocator = serviceLocator;
    }

    /**
     * File and directory actions are built with the repository context, and the shortcut is
     * assigned before the adapter enters the action registry.
     */
    public void registerAction(String actionId, ISvnFileDirectoryAction action) {
        FileDirectoryActionAdapter adapter = new FileDirectoryActionAdapter(
                action, this.fileSelection, this.repositoryContext, this.appContext);
        this.shortcutRegistry.assign(adapter,
                ActionKeys.forId(actionId));
        this.actionRegistry.register(adapter);
    }

    /**
     * Plain actions get the service locator in place of the repository context; the shortcut and
     * registration steps are the same as in the other overload.
     */
    public void registerAction(String key, ISvnAction action) {
        ActionAdapter adapter = new ActionAdapter(action, this.fileSelection, this.appContext, this.serviceLocator);
        this.shortcutRegistry.assign(adapter, ActionKeys.forId(key));
        this.actionRegistry.register(adapter);
    }
}
