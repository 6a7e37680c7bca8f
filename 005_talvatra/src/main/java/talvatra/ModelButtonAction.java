package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * An action bound to a model: available while the model allows it, and performed by applying the
 * model's input again.
 */
abstract class ModelButtonAction<M> extends ButtonActionBase {
  private final M model;
  private Image image;

  protected ModelButtonAction(@NotNull M model) {
    this.model = model;
  }

  protected abstract boolean isAvailable(@NotNull M model);

  /**
   * Called when the model's input changes and when the action is performed.
   */
  protected void onInputChanged(@NotNull M model) {
  }

  public M getModel() {
    return model;
  }

  @Override
  protected boolean isActionEnabled() {
    return super.isActionEnabled() && isAvailable(model);
  }

  @Override
  protected void performAction() {
    onInputChanged(model);
  }

  void inputChanged() {
    onInputChanged(model);
  }

  /**
   * Called when a refresh of the model starts or ends.
   */
  public void updateRefresh() {
    refreshState();
  }

  public Image getImage() {
    return image;
  }

  public void setImage(Image image) {
    this.image = image;
    refreshState();
  }

  public void setText(String text) {
    setName(text);
  }
}
