/*
 * Supplies the global settings services. Settings file names are resolved against the
 * application's settings directory or its default settings directory. The global provider comes
 * from the SettingsHolder, and settings page factories are collected in registration order and
 * handed out as a read-only view.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.settings.SettingsProvider;
import com.miratra.openapi.deprecated.talvatra.settings.SettingsServices;
import com.miratra.openapi.deprecated.talvatra.settings.gui.ISettingsPageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class GlobalSettingsServices implements SettingsServices {
  /**
   * Grows only through addGlobalSettingsPageFactory; order is kept and the same factory may appear
   * twice.
   */
  private final Collection settingsPageFactories;

  private final SettingsHolder globalSettings;
  private final AppDirectories directories;

  public GlobalSettingsServices(@org.jetbrains.annotations.NotNull AppDirectories directories, @org.jetbrains.annotations.NotNull SettingsHolder globalSettings) {
    settingsPageFactories = new ArrayList();
    this.directories = directories;
    this.globalSettings = globalSettings;
  }

  public File getSettingsFile(String settingsFileName) {
    // Only builds a path under the settings directory; it neither checks nor creates the file.
    return new File(this.directories.getSettingsDirectory(), settingsFileName);
  }

  public File getDefaultSettingsFile(String settingsFileName) {
    return new File(this.directories.getDefaultSettingsDirectory(), settingsFileName);
  }

  public SettingsProvider getGlobalSettingsProvider() {
    return this.globalSettings.getGlobalProvider();
  }

  public void addGlobalSettingsPageFactory(ISettingsPageFactory pageFactory) {
    if(pageFactory == null) {
      // Null factories are refused so the collection never holds null.
      throw new IllegalArgumentException("factory expected");
    } else {
      this.settingsPageFactories.add(pageFactory);
    }
  }

  public Collection getSettingsPageFactories() {
    // A read-only view, not a copy, so factories added later show up through a view obtained
    // earlier.
    return Collections.unmodifiableCollection(this.settingsPageFactories);
  }
}
