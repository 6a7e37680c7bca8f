/*
 * Loads classes and resources from a single plugin JAR.
 */
package talvatra;

import java.net.URL;
import java.net.URLClassLoader;

/** Class loader of one plugin JAR. */
public final class PluginClassLoader extends URLClassLoader {
    public PluginClassLoader(URL jarUrl, ClassLoader parent) {
        super(new URL[]{jarUrl}, parent);
    }

    @Override
    public URL getResource(String name) {
        // Resources are looked up in the plugin's JAR before the parent; classes still use the
        // usual parent-first order.
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
