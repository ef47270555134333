/*
 * When clicked, opens the shortcut editor's open-type dialog for option 1.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public class ShortCutFirstOptionListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;

    public ShortCutFirstOptionListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showOpenTypeDialog(1);
    }
}
