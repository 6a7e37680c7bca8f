package talvatra;

import com.miratra.openapi.deprecated.talvatra.settings.SettingsProvider;

/**
 * The application's global settings: the provider that global settings pages get, and the update
 * channel of the installation (setting talvatra.updateChannel, "release" by default).
 */
public final class SettingsHolder implements SettingsProvider {
    private static final SettingsHolder INSTANCE = new SettingsHolder();

    private SettingsHolder() {
    }

    public static SettingsHolder getInstance() {
        return INSTANCE;
    }

    public SettingsProvider getGlobalProvider() {
        return this;
    }

    public String getChannel() {
        return SystemProperties.getString("talvatra.updateChannel", "release");
    }
}
