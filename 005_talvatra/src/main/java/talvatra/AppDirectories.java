package talvatra;

import java.io.File;

/**
 * The application's folders: the settings folder (user settings, plugins, stored layouts), the
 * default-settings folder (settings shipped for every user) and the application folder.
 */
public final class AppDirectories {
    private final File settingsDirectory;
    private final File defaultSettingsDirectory;
    private final File applicationDirectory;

    public AppDirectories(File settingsDirectory, File defaultSettingsDirectory, File applicationDirectory) {
        this.settingsDirectory = settingsDirectory;
        this.defaultSettingsDirectory = defaultSettingsDirectory;
        this.applicationDirectory = applicationDirectory;
    }

    /** The settings folder is the setting talvatra.settingsDir (by default ~/.talvatra). */
    public static AppDirectories createDefault() {
        File settings = new File(SystemProperties.getString("talvatra.settingsDir", new File(System.getProperty("user.home"), ".talvatra").getPath()));
        File application = Check.notNull(ClassLocation.getLocation(AppDirectories.class)).getAbsoluteFile().getParentFile();
        if (Platform.isMac()) {
            application = application.getParentFile();
        }
        File commonAppData = CommonAppData.getDirectory();
        File defaults = commonAppData != null ? new File(commonAppData, AppDirs.getName()) : new File(application, "settings");
        return new AppDirectories(settings, defaults, application);
    }

    public File getSettingsDirectory() {
        return this.settingsDirectory;
    }

    public File getDefaultSettingsDirectory() {
        return this.defaultSettingsDirectory;
    }

    public File getApplicationDirectory() {
        return this.applicationDirectory;
    }
}
