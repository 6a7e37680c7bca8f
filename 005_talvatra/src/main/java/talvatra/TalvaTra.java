/*
 * Starts the application. main turns the arguments into working copy roots and builds the
 * services, loading plugins into them. It then starts the status cache server, opens the window,
 * and runs the SWT event loop until the window's shell is disposed. open wires the registries,
 * menus, Subversion context and working copy session into a ProjectPanel. It registers the
 * built-in update, compare, commit and switch actions, plus each plugin provider's actions and
 * menus, then shows the panel. Changes fired through the event dispatcher and changes the status
 * cache reports both end in panel.refresh.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * The application: TalvaTra &lt;working copy&gt; [&lt;working copy&gt; ...] opens the project
 * window over the working copies, with the plugins loaded and the status cache server running
 * in-process.
 */
public final class TalvaTra {
    private TalvaTra() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("Usage: TalvaTra <working copy> [<working copy> ...]");
            // Exit status 2 marks a usage error; otherwise main ends through System.exit(0) after
            // the loop.
            System.exit(2);
        }
        List roots = new ArrayList();
        for (String arg : args) {
            roots.add(new File(arg));
        }

        AppDirectories directories = AppDirectories.createDefault();
        LayoutRepository layouts = new LayoutRepository(directories);
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(directories, SettingsHolder.getInstance(), layouts, new CommitMessageSourceRegistry());
        // Plugins load into the services before open reads columns, filters, workflow factories
        // and action providers from them.
        new PluginLoader(new AppContext()).load(services, directories);
        // Started before the display so its cache can go to the session; the finally closes it
        // even if opening the window throws.
        StatusCacheServer server = StatusCacheServer.start();
        Display display = new Display();
        try {
            ProjectPanel panel = open(display, roots, services, layouts, server.getStatusCache());
            // A change the status cache reports (a refresh a client asks for) rescans the working copies.
            server.getChangeNotifier().addListener(location -> display.asyncExec(() -> {
                if (!panel.getShell().isDisposed()) {
                    panel.refresh();
                }
            }));
            // Dispatches pending events and sleeps when there are none; the loop ends once the
            // window's shell is disposed.
            while (!panel.getShell().isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
        finally {
            // The server closes before the display is disposed, whether the loop ended normally or
            // threw.
            server.close();
            display.dispose();
        }
        // Exiting explicitly ends the process even while job threads started by ThreadExecutor are
        // still running.
        System.exit(0);
    }

    /** Opens the project window over the working copies. */
    public static ProjectPanel open(Display display, List roots, TalvaTraServicesImpl services, LayoutRepository layouts, StatusCache statusCache) {
        ActionRegistry registry = new ActionRegistry();
        ShortcutRegistry shortcuts = new ShortcutRegistry(registry);
        MenuList menus = ProjectPanel.createMenus();
        SvnContext svn = new SvnContext(null, CommandJobs.getQueue());
        WorkingCopySession session = new WorkingCopySession(roots, svn.getClientManager(), statusCache);
        ProjectPanel panel = new ProjectPanel(display, new ProjectContext(session, layouts), registry, menus,
            services.getFileTableColumns(), services.getFileFilters());

        EventDispatcher events = new EventDispatcher();
        // Any change fired through this dispatcher refreshes the panel; the context fires into it,
        // and SwitchAction gets the same dispatcher.
        events.addChangeListener(panel::refresh);
        final ApplicationContext context = new ApplicationContext(svn, new ActionResult(panel.getShell()), events::fireChanged);
        new UpdateAction(registry, session, panel, services.getUpdateWorkflowFactories(), context);
        new CompareAction(registry, context);
        new CommitAction(registry, panel, services, svn, context);
        new SwitchAction(registry, svn.getClientManager(), new ApplicationSettings(), panel, new SwitchOptions(), context, events);
        // The last argument makes a fresh ActionServicesImpl over the shared context each time it
        // is called.
        ActionRegistrar registrar = new ActionRegistrar(registry, shortcuts, registry, panel, context, () -> new ActionServicesImpl(context));
        for (Iterator it = services.getProjectActionProviders().iterator(); it.hasNext(); ) {
            IActionProvider provider = (IActionProvider) it.next();
            // Each provider first registers its actions and then extends the menu bar, in the
            // order the services list the providers.
            provider.registerActions(registrar);
            provider.extendMenuBar(new MenuContainerImpl(menus, shortcuts));
        }
        // The panel is shown only after every action and menu is in place.
        panel.open();
        return panel;
    }
}
