package talvatra;

/**
 * A row of the file table.
 */
public interface TableRow {
    RowNode getNode();
}
