/*
 * Forwards each table selection change to the dialog so its OK button state is recomputed.
 */
package talvatra;

class DialogChangeListener
implements SelectionChangeListener {

    final ParentDirectoryDialog dialog;

    DialogChangeListener(ParentDirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
        this.dialog.updateOkEnabled();
    }

}
