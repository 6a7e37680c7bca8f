package talvatra;

/**
 * The status of a cached directory state, in rising order: a state is only promoted to a later
 * status unless the update is forced.
 */
public enum NodeStatus {
    /** The entries are current and no cached state below needs attention. */
    NORMAL('N'),
    /** The entries are current, but a cached state below is not NORMAL. */
    MODIFIED('M'),
    /** Created for a refresh and not yet recomputed by one. */
    PENDING('P'),
    /** The entries are outdated and the directory has to be scanned again. */
    OBSOLETE('O');

    private final char symbol;

    NodeStatus(char symbol) {
        this.symbol = symbol;
    }

    public char getSymbol() {
        return symbol;
    }
}
