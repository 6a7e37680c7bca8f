package talvatra;

/**
 * The current selection of the project window.
 */
public interface SelectionContext {
    /**
     * The files selected in the file table.
     */
    SelectionSet getSelection();

    /**
     * The directories selected in the navigation tree.
     */
    DirectorySelection getDirectorySelection();
}
