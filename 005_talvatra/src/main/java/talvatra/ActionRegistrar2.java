package talvatra;

import com.miratra.common.gui.Accelerator;

/**
 * modifiers may be null; addAction passes null when no key code is given.
 */
public abstract interface ActionRegistrar2 {
    public abstract void registerAction(ActionKeys key, Accelerator modifiers, String description,
        String tooltip, boolean enabled, boolean visible);
}
