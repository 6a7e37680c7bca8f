package talvatra;

/** Which SVN properties of a file a matcher is handed. */
public final class ColumnProperties {
    public static final ColumnProperties properties = new ColumnProperties();

    private ColumnProperties() {
    }
}
