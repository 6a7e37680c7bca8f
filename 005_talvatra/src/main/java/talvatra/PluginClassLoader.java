package talvatra;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader of one plugin JAR. Classes come from the parent first (the API and the common
 * JARs), but resources are looked up in the plugin JAR first, so each plugin reads its own
 * plugin.properties.
 */
public final class PluginClassLoader extends URLClassLoader {
    public PluginClassLoader(URL jarUrl, ClassLoader parent) {
        super(new URL[]{jarUrl}, parent);
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
