/*
 * Click listener bound to one shortcut slot. It sets that slot's open type on the activity to 1,
 * then hides checkedIcon and shows uncheckedIcon.
 */
package app.widget.edit;

import android.view.View;
import android.widget.ImageView;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public final class ShortCutBToggleListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;
    public final int slot;
    public final ImageView checkedIcon;
    public final ImageView uncheckedIcon;

    public ShortCutBToggleListener(ZooWgtShortCutBEditActivity activity, int slot, ImageView checkedIcon, ImageView uncheckedIcon) {
        this.activity = activity;
        this.slot = slot;
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
    }

    @Override
    public void onClick(View v) {
        // Slots 0, 1 and 3 map to the travel card, scan card and pay code types. Any other slot,
        // such as 2, changes no type but still swaps the icons.
        if (slot == 0) {
            activity.travelCardOpenType = 1;
        } else if (slot == 1) {
            activity.scanCardOpenType = 1;
        } else if (slot == 3) {
            activity.payCodeOpenType = 1;
        }
        checkedIcon.setVisibility(View.GONE);
        uncheckedIcon.setVisibility(View.VISIBLE);
    }
}
