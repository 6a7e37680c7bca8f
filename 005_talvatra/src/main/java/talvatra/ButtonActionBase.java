package talvatra;

import com.miratra.common.gui.MenuBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An action shown as a button or menu item. */
public abstract class ButtonActionBase implements MenuBuilder.Item {
    private final List listeners = new ArrayList();
    private String name;
    private boolean enabled = true;

    protected ButtonActionBase() {
        this("");
    }

    protected ButtonActionBase(String name) {
        this.name = name;
    }

    protected abstract void performAction();

    /**
     * Called by refreshState before the widgets are updated. Does nothing by default.
     */
    protected void onReset() {
    }

    protected boolean isActionEnabled() {
        return enabled;
    }

    public boolean isEnabled() {
        return isActionEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireChanged();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        fireChanged();
    }

    /**
     * The name without the mnemonic marker, for example "Save" for "&Save".
     */
    public String getText() {
        return name.replaceAll("&(.)", "$1");
    }

    /**
     * Performs the action unless it is disabled.
     */
    public void run() {
        if (isEnabled()) {
            performAction();
        }
    }

    /**
     * Recomputes the state and passes it to the widgets showing this action.
     */
    public void refreshState() {
        onReset();
        fireChanged();
    }

    void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        Iterator it = new ArrayList(listeners).iterator();
        while (it.hasNext()) {
            ((Runnable) it.next()).run();
        }
    }
}
