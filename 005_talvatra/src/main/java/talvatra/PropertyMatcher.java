package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A column or filter that learns about each file from its SVN properties: it is handed every
 * property of the file and stores what it needs on the node.
 */
public interface PropertyMatcher {
    @NotNull
    ColumnProperties getProperties();

    /**
     * Called instead of the values when the file has none of them.
     */
    boolean matches(@NotNull PropertyNode node, @NotNull PropertyCondition condition);

    /**
     * True when the matcher took the value and stored something on the node.
     */
    boolean matches(@NotNull PropertyNode node, @NotNull PropertyValue value);
}
