package talvatra;

/**
 * Work that a dialog runs on the user interface thread once it was closed with OK.
 */
public abstract class UiTask {

    protected abstract void run();
}
