package talvatra;

import com.miratra.openapi.deprecated.IActivator;

import java.io.File;
import java.util.Map;

/**
 * What a plugin JAR's plugin.properties says about it: "id", "activator" (class name of its
 * IActivator), "apiVersion" (the API version it was written for) and the optional "minAppVersion"
 * and "maxAppVersion" (the application versions it runs with; "1" stands for every 1.x).
 */
public final class PluginDescriptor {
    private final Map properties;
    private final File file;
    private IActivator activator;

    public PluginDescriptor(Map properties, File file) {
        this.properties = properties;
        this.file = file;
    }

    public String getId() {
        return (String)this.properties.get("id");
    }

    public String getActivatorClassName() {
        return (String)this.properties.get("activator");
    }

    /**
     * Returns why the plugin cannot run with the given application version, or null when it can.
     */
    public String getIncompatibilityReason(VersionInfo appVersion) {
        String min = (String)this.properties.get("minAppVersion");
        String max = (String)this.properties.get("maxAppVersion");
        try {
            if (min != null && appVersion.compareTo(VersionInfo.parse(min)) < 0
                || max != null && appVersion.compareTo(VersionInfo.parse(max)) > 0) {
                return "Skipping plugin " + this + ", because it does not run with application version " + appVersion
                       + " (minAppVersion " + min + ", maxAppVersion " + max + ")";
            }
        } catch (NumberFormatException e) {
            return "Skipping plugin " + this + ", because its application versions are invalid";
        }
        return null;
    }

    /**
     * The plugin's API version must lie between the oldest and the newest API version this
     * application supports; otherwise the reason is logged as a warning.
     */
    public boolean isApiVersionSupported(String oldest, String newest, AppLogger log) {
        String apiVersion = (String)this.properties.get("apiVersion");
        try {
            if (apiVersion != null) {
                VersionInfo version = VersionInfo.parse(apiVersion);
                if (version.compareTo(VersionInfo.parse(oldest)) >= 0 && version.compareTo(VersionInfo.parse(newest)) <= 0) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            // reported below like any unsupported version
        }
        log.warn("Skipping plugin " + this + ", because its API version " + apiVersion + " is not within " + oldest + " to " + newest);
        return false;
    }

    public IActivator getActivator() {
        return this.activator;
    }

    public void setActivator(IActivator activator) {
        this.activator = activator;
    }

    @Override
    public String toString() {
        return getId() + " (" + this.file + ")";
    }
}
