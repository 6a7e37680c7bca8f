/*
 * Discovers plugin JARs, builds a class loader for each one, reads its plugin.properties into a
 * descriptor, creates the declared activator, and finally initializes the loaded plugins with the
 * services object. load first gathers common JARs into a shared URLClassLoader, which becomes the
 * parent of every plugin loader. It then scans either the locations in the
 * talvatra.pluginLocations system property or the default settings, install and application
 * directories, plus the JARs listed in the install's control file. Descriptors are kept in a map
 * keyed by plugin id, so the first JAR seen with an id wins and later duplicates are skipped with
 * a warning. A failing plugin is logged and does not stop the others.
 */
package talvatra;

import com.miratra.openapi.deprecated.IActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public final class PluginLoader {
    /**
     * Shared logger, also passed to the descriptor's API version check.
     */
    public static final AppLogger LOG = AppLoggerFactory.getLogger("su.pluginManager");
    /**
     * Maps plugin id to PluginDescriptor and holds only plugins whose activator was created.
     * Because it is a HashMap, initialization order does not follow load order.
     */
    private final Map plugins = new HashMap();
    private final AppContext host;

    public PluginLoader(AppContext context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.host = context;
        }
    }

    /**
     * Each call scans again into the same map. Plugins already present are skipped as duplicates,
     * but every descriptor in the map, old and new, goes through initializePlugins again.
     */
    public void load(TalvaTraServicesImpl context, AppDirectories dir) {
        try {
            List commonURLs = this.collectCommonJarUrls(dir);
            ClassLoader parent = this.getClass().getClassLoader();
            // With no common JARs, the class loader of this class is used directly as the parent,
            // and no extra loader is created.
            if (commonURLs.size() > 0) {
                parent = new URLClassLoader((URL[])commonURLs.toArray(new URL[commonURLs.size()]), parent);
            }

            // When talvatra.pluginLocations is set, it replaces every default location, and no
            // settings or install directory is scanned.
            String pluginPaths = System.getProperties().getProperty("talvatra.pluginLocations", null);
            if (pluginPaths != null) {
                this.loadPluginLocations(pluginPaths, parent);
            } else {
                // Default order is the settings plugins first, then the install plugins, then the
                // application plugins. Because duplicate ids are skipped, a plugin in the settings
                // directory takes precedence over one with the same id in a later directory.
                this.loadPluginDirectory(new File(dir.getSettingsDirectory(), "plugins"), parent);
                File installDir = getInstallDir();
                File installPluginsDir = new File(installDir, "plugins");
                this.loadPluginDirectory(installPluginsDir, parent);
                // On macOS the application directory keeps plugins under Java/plugins. Elsewhere
                // the application plugins directory is skipped when it equals the install one, so
                // its JARs are not scanned twice.
                if (Platform.isMac()) {
                    this.loadPluginDirectory(new File(dir.getApplicationDirectory(), "Java/plugins"), parent);
                } else {
                    File appPluginsDir = new File(dir.getApplicationDirectory(), "plugins");
                    if (!installPluginsDir.equals(appPluginsDir)) {
                        this.loadPluginDirectory(appPluginsDir, parent);
                    }
                }

                // JARs that the control file lists under the platform's plugins location load
                // last. The list is empty unless the install directory is the base directory.
                Iterator jars = findPluginJars(Platform.isMac() ? LocationBuilder.fromPath("Contents/Resources/Java/plugins") : LocationBuilder.fromPath("lib/plugins")).iterator();

                while(jars.hasNext()) {
                    File jar = (File)jars.next();
                    this.loadPluginFile(jar, parent);
                }
            }

            // Initialization runs only after every location has been scanned, so every activator
            // exists before any initialize call.
            this.initializePlugins(context);
        } catch (Exception e) {
            LOG.error(e);
        }

    }

    /**
     * Returns file URLs of common JARs in scan order. When talvatra.pluginCommonLocations is set,
     * it replaces the default directories.
     */
    private List collectCommonJarUrls(AppDirectories dir) {
        ArrayList result = new ArrayList();
        String pluginPaths = System.getProperties().getProperty("talvatra.pluginCommonLocations", null);
        // Each listed location is treated as a directory whose .jar files are added in listing
        // order.
        if (pluginPaths != null) {
            Iterator systemCommon = this.splitPaths(pluginPaths).iterator();

            while(systemCommon.hasNext()) {
                String location = (String)systemCommon.next();
                this.collectCommonDirectory(new File(location), result);
            }
        } else {
            this.collectCommonDirectory(new File(dir.getSettingsDirectory(), "plugins/common"), result);
            File installDir = getInstallDir();
            File installCommonDir = new File(installDir, "plugins/common");
            File appCommonDir = new File(dir.getApplicationDirectory(), "lib/plugins/common");
            this.collectCommonDirectory(installCommonDir, result);
            // The application lib/plugins/common directory is scanned only when it differs from
            // the install plugins/common directory, which avoids duplicate URLs.
            if (!installCommonDir.equals(appCommonDir)) {
                this.collectCommonDirectory(appCommonDir, result);
            }

            Iterator jars = findPluginJars(Platform.isMac() ? LocationBuilder.fromPath("Contents/Resources/Java/plugins/common") : LocationBuilder.fromPath("lib/plugins/common")).iterator();

            while(jars.hasNext()) {
                File jar = (File)jars.next();
                this.addCommonJar(jar, result);
            }
        }

        return result;
    }

    private void loadPluginLocations(String pluginPaths, ClassLoader classLoader) {
        Iterator locations = this.splitPaths(pluginPaths).iterator();

        while(locations.hasNext()) {
            String location = (String)locations.next();
            if (location.endsWith("/*.jar")) {
                this.loadPluginDirectory(new File(location.substring(0, location.length() - "/*.jar".length())), classLoader);
            } else {
                this.loadPluginFile(new File(location), classLoader);
            }
        }

    }

    private List splitPaths(String pluginPaths) {
        ArrayList result = new ArrayList();

        StringTokenizer tokenizer = new StringTokenizer(pluginPaths, File.pathSeparator);
        while(tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken().replace('\\', '/').trim());
        }

        return result;
    }

    /**
     * A location that is missing or is not a directory is only logged at info level. Regular files
     * whose names end in .jar are loaded in the order FileUtils.listFiles returns them.
     */
    private void loadPluginDirectory(File dir, ClassLoader classLoader) {
        if (!dir.isDirectory()) {
            LOG.info("Ignored plugin location " + dir.getAbsolutePath());
        } else {
            Iterator files = FileUtils.listFiles(dir).iterator();

            while(files.hasNext()) {
                File file = (File)files.next();
                // The suffix check is case sensitive, so a file named X.JAR is not loaded.
                if (file.getName().endsWith(".jar") && file.isFile()) {
                    this.loadPluginFile(file, classLoader);
                }
            }
        }

    }

    /**
     * The enabled check reads the host's plugin settings as a whole rather than per plugin, so
     * when they are disabled no activator is initialized. Throwable is caught so that one failing
     * activator, even one throwing an Error, does not stop the rest.
     */
    private void initializePlugins(TalvaTraServicesImpl context) {
        Iterator descriptors = this.plugins.values().iterator();

        while(descriptors.hasNext()) {
            PluginDescriptor plugin = (PluginDescriptor)descriptors.next();
            if (this.host.getPluginSettings().isEnabled()) {
                try {
                    plugin.getActivator().initialize(context);
                } catch (Throwable e) {
                    LOG.warn("Initialization of plugin '" + plugin.getId() + "' failed.", e);
                }
            }
        }
    }

    private void collectCommonDirectory(File dir, List result) {
        if (!dir.isDirectory()) {
            LOG.info("Ignored common location " + dir.getAbsolutePath());
        } else {
            Iterator files = FileUtils.listFiles(dir).iterator();

            while(files.hasNext()) {
                File file = (File)files.next();
                if (file.getName().endsWith(".jar") && file.isFile()) {
                    this.addCommonJar(file, result);
                }
            }
        }

    }

    /**
     * A JAR whose path cannot become a URL is logged and left out, and collection of the other
     * common JARs continues.
     */
    private void addCommonJar(File file, List result) {
        URL url;
        try {
            url = file.toURI().toURL();
        } catch (MalformedURLException e) {
            LOG.info("Could not convert " + file + " to URL", e);
            return;
        }

        LOG.info("Adding plug-in common JAR " + file);
        result.add(url);
    }

    /**
     * A PluginLoadException becomes a warning, with the cause's stack trace when there is a cause.
     * Other exceptions propagate to load's catch. The "loaded" line is logged whenever loadPlugin
     * returns normally, which includes the duplicate and incompatible skip cases.
     */
    private void loadPluginFile(File file, ClassLoader classLoader) {
        try {
            this.loadPlugin(file, classLoader);
            LOG.info("Plugin " + file.getAbsolutePath() + " loaded.");
        } catch (PluginLoadException e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                LOG.warn("Could not load plugin " + file.getAbsolutePath() + ": " + e.getMessage(), cause);
            } else {
                LOG.warn("Could not load plugin " + file.getAbsolutePath() + ": " + e.getMessage());
            }
        }

    }

    /**
     * Checks run in this order: id present, id not yet loaded, activator class name present,
     * compatibility with the current version, then the API version check. Only after all of them
     * is the class loaded and instantiated. Duplicate and incompatible plugins are logged and
     * skipped without an exception, while the other failures throw PluginLoadException.
     */
    private void loadPlugin(File file, ClassLoader classLoader) throws PluginLoadException {
        URL pluginUrl;
        try {
            pluginUrl = file.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new UnexpectedStateException(e);
        }

        // Each plugin gets its own loader over its single JAR URL, with the common loader as its
        // parent.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginUrl, classLoader);
        PluginDescriptor descriptor = this.readPluginDescriptor(pluginClassLoader, file);
        String pluginId = descriptor.getId();
        if (pluginId == null) {
            throw new PluginLoadException("No plugin identifer defined in plugin.properties");
        } else if (this.plugins.containsKey(pluginId)) {
            LOG.warn("Skipping plugin " + descriptor + ", because another plugin with the identifier is already loaded (" + this.plugins.get(pluginId) + ")");
        } else {
            String activatorClassName = descriptor.getActivatorClassName();
            if (activatorClassName == null) {
                throw new PluginLoadException("No plugin activator class name defined in plugin.properties");
            } else {
                String unsupportedReason = descriptor.getIncompatibilityReason(VersionInfo.getCurrent());
                if (unsupportedReason != null) {
                    LOG.warn(unsupportedReason);
                } else if (descriptor.isApiVersionSupported("7.7", "7.7", LOG)) {
                    Class activatorClass;
                    try {
                        activatorClass = pluginClassLoader.loadClass(activatorClassName);
                    } catch (ClassNotFoundException e) {
                        throw new PluginLoadException(activatorClassName + " could not be loaded, because class '" + activatorClassName + "' has not been found.");
                    } catch (Throwable e) {
                        throw new PluginLoadException(activatorClassName + " could not be loaded", e);
                    }

                    IActivator activator;
                    try {
                        // Class.newInstance needs an accessible no-argument constructor. Each
                        // reflective failure caught here becomes a PluginLoadException with its
                        // own message.
                        activator = (IActivator)activatorClass.newInstance();
                    } catch (ClassCastException e) {
                        throw new PluginLoadException(activatorClassName + " must be a subclass of " + IActivator.class.getName());
                    } catch (InstantiationException e) {
                        throw new PluginLoadException(activatorClassName + " has no parameter-less constructor");
                    } catch (IllegalAccessException e) {
                        throw new PluginLoadException(activatorClassName + ": class or constructor is not accessible");
                    } catch (ExceptionInInitializerError e) {
                        throw new PluginLoadException(activatorClassName + ": exception in initializer", e);
                    }

                    LOG.debug("Plugin " + pluginId + " (" + file + "): successfully created activator instance " + activatorClassName);
                    // A descriptor enters the map only after its activator exists, so
                    // initializePlugins can call getActivator on every entry.
                    descriptor.setActivator(activator);
                    this.plugins.put(pluginId, descriptor);
                }

            }
        }
    }

    private PluginDescriptor readPluginDescriptor(ClassLoader classLoader, File file) throws PluginLoadException {
        Properties properties = new Properties();
        URL propertiesUrl = classLoader.getResource("plugin.properties");
        if (propertiesUrl == null) {
            throw new PluginLoadException("plugin.properties could not be found");
        } else {
            // An IOException while reading is logged, and the descriptor is then built from
            // whatever properties were read before the error.
            try (InputStream stream = propertiesUrl.openStream()) {
                properties.load(stream);
            } catch (IOException e) {
                LOG.error("Failed to read " + propertiesUrl.toString(), e);
            }

            Map result = new HashMap();
            Iterator keys = properties.keySet().iterator();

            // Only String keys with non-null values are copied into the plain map given to
            // PluginDescriptor.
            while(keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {
                    String name = (String)key;
                    String value = properties.getProperty(name);
                    if (value != null) {
                        result.put(name, value);
                    }
                }
            }

            return new PluginDescriptor(result, file);
        }
    }

    private static File getInstallDir() {
        // The install directory is the parent of the location that ClassLocation reports for this
        // class. Check.notNull guards against a null location.
        return Check.notNull(ClassLocation.getLocation(PluginLoader.class)).getParentFile();
    }

    /**
     * Returns an empty list unless the install directory equals the base directory for this
     * application name and version. Otherwise it reads control-<n> from the channel's version
     * directory, where n is the control version, so version 3 reads control-3. It collects the
     * file of each entry whose package location equals the given location, resolved against the
     * base directory. A missing control version gives an empty list, and an IOException is logged
     * while the files found so far are still returned.
     */
    private static List findPluginJars(LocationBuilder location) {
        File installDir = getInstallDir();
        File baseDir = DirectoryLayout.getBaseDirectory(AppDirs.getName(), AppDirs.getVersion());
        if (!ComparisonUtil.areEqual(installDir, baseDir)) {
            return Collections.emptyList();
        } else {
            File versionDir = DirectoryLayout.getVersionDirectory(AppDirs.getName(), AppDirs.getVersion(), SettingsHolder.getInstance().getChannel());
            List result = new ArrayList();

            try {
                Integer version = DirectoryLayout.readControlVersion(versionDir);
                if (version == null) {
                    return result;
                }

                File controlFile = new File(versionDir, "control-" + version.toString());
                try (InputStream stream = new FileInputStream(controlFile)) {
                    ConfigReader.initialize();
                    Iterator entries = ControlParser.parse(stream).getEntries().iterator();

                    while (entries.hasNext()) {
                        ControlEntry entry = (ControlEntry) entries.next();

                        if (ComparisonUtil.areEqual(entry.getPackage().getLocation(), location)) {
                            String fileName = entry.getFileName();
                            if (fileName != null) {
                                result.add(new File(baseDir, fileName));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }

            return result;
        }
    }
}
