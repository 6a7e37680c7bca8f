package talvatra;

import com.miratra.common.gui.Accelerator;

/**
 * accelerator may be null; addAction passes null when no key code is given.
 */
public interface MenuItemRegistrar {
    void registerAction(ActionKeys key, Accelerator accelerator, String description,
        String tooltip, boolean enabled, boolean visible);
}
