/*
 * Refresh button bound to a RefreshModel. It is available when the model can refresh. When the
 * model's input changes, it reloads the view and scrolls to the first change. While a refresh
 * runs, it switches its icon and text. setImage captures the refresh icon once and builds the
 * animation for it, and setText keeps the label so it can be put back afterwards.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

final class ImageRefreshItem extends ModelButtonAction<RefreshModel> {
  private final CompareView owner;
  private final CompareFrame source;
  private ImageAnimation loader;
  private Image image;
  private String label;

  public ImageRefreshItem(@NotNull RefreshModel model, CompareView owner, CompareFrame source) {
    super(model);
    this.owner = owner;
    this.source = source;

    model.addListener(this);
  }

  @Override
  protected boolean isAvailable(@NotNull RefreshModel model) {
    return model.canRefresh();
  }

  @Override
  protected void onInputChanged(@NotNull RefreshModel model) {
    // Input changes are ignored while the frame isn't active.
    if (!this.source.isActive()) {
      return;
    }

    this.owner.reload();
    this.owner.scrollTo(ChangeScrollMode.TO_FIRST_CHANGE);
  }

  @Override
  public void updateRefresh() {
    super.updateRefresh();

    RefreshModel model = getModel();
    // A non-null running refresh means one is in progress.
    this.showRefreshing(model.getRunningRefresh() != null);
  }

  @Override
  public void setImage(Image image) {
    super.setImage(image);

    // Only the first time the plain refresh icon is set is it captured; other images and later
    // calls just pass through.
    if (this.loader != null || image == null || image != Icons.getRefresh()) {
      return;
    }

    // Remember the static refresh icon and animate it while refreshing
    this.image = image;
    this.loader = new ImageLoader(this, this.source.getControl());
  }

  @Override
  public void setText(String text) {
    this.label = text;
    super.setText(text);
  }

  private synchronized void showRefreshing(boolean refreshing) {
    if (refreshing) {
      if (this.loader != null) {
        this.loader.setRunning(true);
      }
      // Calls super.setText so the stored label isn't overwritten by the progress text.
      super.setText(Localization.translate("Refreshing"));
    }
    else {
      // The saved icon comes back only if an animation exists; the text falls back to "Refresh" if
      // setText was never called.
      if (this.loader != null && this.image != null) {
        this.loader.setRunning(false);
        super.setImage(this.image);
      }
      super.setText(this.label != null ? this.label : "Refresh");
    }
  }
}
