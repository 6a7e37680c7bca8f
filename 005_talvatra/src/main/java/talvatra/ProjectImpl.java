/*
 * Project view over a ProjectContext. Settings are looked up by id in the project store's settings
 * registry and may be null, and the context itself is handed out.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.project.Project;
import com.miratra.openapi.deprecated.talvatra.settings.Settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectImpl implements Project {
    private final ProjectContext context;

    public ProjectImpl(@NotNull ProjectContext context) {
        this.context = context;
    }

    @Nullable
    public Settings getProjectSettings(String id) {
        return context.getProjectStore().getSettingsRegistry().get(id);
    }

    @NotNull
    public ProjectContext getContext() {
        return context;
    }
}
