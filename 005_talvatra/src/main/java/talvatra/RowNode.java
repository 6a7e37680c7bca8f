package talvatra;

/**
 * Read view of a file's attributes, as the table's cells and the filters read them.
 */
public interface RowNode {
    Object getAttribute(String key);
}
