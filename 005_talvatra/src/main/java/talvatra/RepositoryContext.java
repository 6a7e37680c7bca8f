package talvatra;

/**
 * The working copies of the project window.
 */
public interface RepositoryContext {
    /**
     * Reads the states of the working copies again and shows them.
     */
    void refresh();
}
