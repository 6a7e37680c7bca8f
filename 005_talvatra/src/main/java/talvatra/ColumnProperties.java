package talvatra;

/**
 * Which SVN properties of a file a matcher is handed. The shared instance properties stands for
 * all of them.
 */
public final class ColumnProperties {
    public static final ColumnProperties properties = new ColumnProperties();

    private ColumnProperties() {
    }
}
