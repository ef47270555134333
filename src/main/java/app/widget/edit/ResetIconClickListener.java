/*
 * Resets the open type of one shortcut card to 0 and swaps which of two images is visible.
 */
package app.widget.edit;

import android.view.View;
import android.widget.ImageView;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public final class ResetIconClickListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;
    public final int type;
    public final ImageView showView;
    public final ImageView hideView;

    public ResetIconClickListener(ZooWgtShortCutBEditActivity a, int t, ImageView s, ImageView h) {
        activity = a; type = t; showView = s; hideView = h;
    }

    @Override public void onClick(View v) {
        // Types 0, 1 and 3 reset the travel, scan and pay-code open types. Other values reset
        // nothing, but the images are still swapped.
        if (type == 0) {
            activity.travelCardOpenType = 0;
        } else if(type==1) {
            activity.scanCardOpenType=0;

        }else if(type==3){

            activity.payCodeOpenType=0;
        }
        // showView becomes visible and hideView is removed from layout, whatever the type.
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);

    }
}
