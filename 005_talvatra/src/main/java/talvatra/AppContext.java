package talvatra;

/**
 * What the plugin loader asks of the running application.
 */
public final class AppContext {
    private final PluginSettings pluginSettings = new PluginSettings();

    public PluginSettings getPluginSettings() {
        return this.pluginSettings;
    }

    /**
     * Plugins are enabled unless the setting talvatra.pluginsEnabled is false.
     */
    public static final class PluginSettings {
        public boolean isEnabled() {
            return SystemProperties.getBoolean("talvatra.pluginsEnabled", true);
        }
    }
}
