/*
 * Returns every node under a TreeRoot whose name equals the given string exactly. collectAll
 * flattens the tree breadth-first from the root, and findByName filters that list in order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeSearch {

  public static List findByName(TreeRoot project, String fileName) {
    List selection = new ArrayList();

    List all = collectAll(project);

    for (Iterator it = all.iterator(); it.hasNext();) {
      Node node = (Node) it.next();
      if (node.getName().equals(fileName)) {
        selection.add(node);
      }
    }

    return selection;
  }

  private static List collectAll(TreeRoot project) {
    List queue = new ArrayList();
    // A null root makes node.getChildren throw NullPointerException.
    queue.add(project.getRoot());

    List all = new ArrayList();
    while (queue.size() > 0) {
      Node node = (Node) queue.remove(0);
      all.add(node);

      for (Iterator it = node.getChildren(); it.hasNext();) {
        Node child = (Node) it.next();
        queue.add(child);
      }
    }

    return all;
  }
}
