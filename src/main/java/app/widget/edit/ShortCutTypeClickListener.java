/*
 * Opens the activity's open-type dialog for card type 3 when its view is clicked.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public class ShortCutTypeClickListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;

    public ShortCutTypeClickListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 3 is the card type that PlatformSelectListener maps to the pay-code card at index 3.
        activity.showOpenTypeDialog(3);
    }

}
