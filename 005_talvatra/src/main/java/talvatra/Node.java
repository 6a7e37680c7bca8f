package talvatra;

import java.util.Iterator;

/**
 * A node of the project tree, as TreeRoot holds it and TreeSearch walks it.
 */
public interface Node {
    String getName();

    /**
     * The child nodes; files have none.
     */
    Iterator getChildren();
}
