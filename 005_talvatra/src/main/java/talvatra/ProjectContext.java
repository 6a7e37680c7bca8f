package talvatra;

import com.miratra.openapi.deprecated.talvatra.settings.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The project of a window: its working copies, the known tag/branch layouts and the settings stored
 * for the project.
 */
public final class ProjectContext {
    private final WorkingCopySession session;
    private final LayoutRepository layoutStore;
    private final ProjectStore projectStore = new ProjectStore();

    public ProjectContext(WorkingCopySession session, LayoutRepository layoutStore) {
        this.session = session;
        this.layoutStore = layoutStore;
    }

    public WorkingCopySession getSession() {
        return session;
    }

    public LayoutRepository getLayoutStore() {
        return layoutStore;
    }

    public ProjectStore getProjectStore() {
        return projectStore;
    }

    /**
     * What is kept for the project: the settings registered under their ids.
     */
    public static final class ProjectStore {
        private final Map<String, Settings> settingsRegistry = new HashMap<String, Settings>();

        public Map<String, Settings> getSettingsRegistry() {
            return settingsRegistry;
        }
    }
}
