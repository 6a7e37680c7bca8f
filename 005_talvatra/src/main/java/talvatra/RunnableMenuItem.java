/*
 * Menu button that runs the Runnable it was built with each time it is triggered.
 */
package talvatra;

class RunnableMenuItem extends ButtonActionBase {
  final Runnable action;

  final ChangeMenuAction owner;

  RunnableMenuItem(ChangeMenuAction owner, String label, Runnable action) {
    super(label);
    this.owner = owner;
    this.action = action;
  }

  @Override
  protected void performAction() {
    this.action.run();
  }
}
