package talvatra;

import com.miratra.common.gui.Accelerator;

/**
 * An action of the project window, working on the selected files or, without them, on the selected
 * directories of the navigation tree.
 */
public abstract class AbstractTreeAction {
    protected final ApplicationContext context;
    private ActionKeys key;
    private String text;
    private String tooltip;
    private Accelerator accelerator;
    private boolean enabled = true;
    private boolean visible = true;

    protected AbstractTreeAction(ActionRegistry registry, ApplicationContext context) {
        this.context = context;
    }

    protected abstract boolean isEnabledFor(SelectionSet selEntries, DirectorySelection navEntry);

    protected abstract void actOnSelection(ActionRegistry registry, SelectionSet selectEntries);

    protected abstract void actOnEntry(ActionRegistry registry, DirectorySelection navEntry);

    /**
     * The directory that holds the entry, or null for a working copy's root.
     */
    protected static DirectoryNode getParentDirectory(EntryNode entry) {
        return entry.getParent();
    }

    /**
     * Unless a key is assigned, the class name without "Action": UpdateAction has the key "Update",
     * so it runs from Modify › Update.
     */
    public ActionKeys getKey() {
        if (key == null) {
            String name = getClass().getSimpleName();
            return ActionKeys.forId(name.endsWith("Action") ? name.substring(0, name.length() - "Action".length()) : name);
        }
        return key;
    }

    void setKey(ActionKeys key) {
        this.key = key;
    }

    /**
     * The menu text; the key's name unless set.
     */
    public String getText() {
        return text != null ? text : getKey().getName();
    }

    void setText(String text) {
        this.text = text;
    }

    public String getTooltip() {
        return tooltip;
    }

    void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public Accelerator getAccelerator() {
        return accelerator;
    }

    void setAccelerator(Accelerator accelerator) {
        this.accelerator = accelerator;
    }

    /**
     * False keeps the action disabled whatever is selected.
     */
    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }
}
