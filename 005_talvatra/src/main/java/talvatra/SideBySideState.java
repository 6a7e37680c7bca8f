/*
 * Option state with a left and a right side option whose selections are cached in two flags.
 * updateState copies each side's selected state into those flags. The getters return the cached
 * values, so they reflect the options only as of the last update.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SideBySideState extends SideOptionsState {
  private final SideOption leftSide;
  private final SideOption rightSide;

  private boolean leftEnabled;
  private boolean rightEnabled;

  public SideBySideState(boolean allowDiff, boolean allowDisplay, boolean displayEnabled, @NotNull ActionResult actionsLock) {
    // allowDiff becomes the left side's display flag and allowDisplay the right side's; diff is
    // enabled on both sides and neither side gets a title.
    this(allowDiff, true, null, allowDisplay, true, null, displayEnabled, actionsLock);
  }

  public SideBySideState(boolean allowDisplayOnLeft, boolean enableDiffOnLeft, String leftTitle, boolean allowDisplayOnRight, boolean enableDiffOnRight, String rightTitle, boolean displayEnabled, @NotNull ActionResult actionsLock) {
    super(displayEnabled, actionsLock);

    this.leftSide = createSide("Left", allowDisplayOnLeft, enableDiffOnLeft, leftTitle);
    this.rightSide = createSide("Right", allowDisplayOnRight, enableDiffOnRight, rightTitle);
  }

  @Override
  protected void updateState() {
    this.leftEnabled = this.leftSide.isSelected();
    this.rightEnabled = this.rightSide.isSelected();
  }

  public boolean isLeftEnabled() {
    return this.leftEnabled;
  }

  public boolean isRightEnabled() {
    return this.rightEnabled;
  }
}
