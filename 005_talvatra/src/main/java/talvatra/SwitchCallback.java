/*
 * Resumes SwitchAction after layout resolution: a result and a cancel both lead to switchTo, with
 * a null layout set on cancel, so the switch dialog opens either way.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SwitchCallback
implements ResultCallback {

    final EntryNode entry;
    final SwitchAction owner;

    SwitchCallback(SwitchAction owner, EntryNode entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public void onResult(@NotNull LayoutSet result) {
        this.owner.switchTo(this.entry, result);
    }

    @Override
    public void onCancel() {
        this.owner.switchTo(this.entry, null);
    }

    @Override
    public void onResult(Object result) {
        onResult((LayoutSet) result);
    }

}
