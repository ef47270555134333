/*
 * Applies the string picked in the background color panel: loads it as the image, stores it in
 * picPath and refreshes the icons for tab 2.
 */
package app.widget.edit;

import app.ads.PickerDialogs;

public final class EditBaseCallListener implements PickerDialogs.StringCallback {

    public final EditBaseActivity activity;

    @Override
    public final void call(String value) {
        EditBaseActivity activity = this.activity;
        activity.loadImagePath(value);
        activity.picPath = value;
        activity.refreshIcons(2);
    }

    public EditBaseCallListener(EditBaseActivity activity) {
        this.activity = activity;
    }
}
