/*
 * Holds a replaceable root Node, null until setRoot is called.
 */
package talvatra;

public final class TreeRoot
{
  private Node root;

  public Node getRoot()
  {
    return root;
  }

  public void setRoot(Node root)
  {
    this.root = root;
  }
}
