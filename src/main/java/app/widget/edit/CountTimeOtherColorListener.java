/*
 * Handles a pick in the title color row of the count-time editor by storing the color in the
 * edited config and redrawing the preview.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.TitleDateConfig;
import app.widget.util.AppUtil;

public final class CountTimeOtherColorListener implements ZooColorEditView.OnItemClickListener {
    public final ZooWgtCountTimeEditActivity activity;

    public CountTimeOtherColorListener(ZooWgtCountTimeEditActivity a) { activity = a; }

    @Override public void onItemClick(String color, int position) {
        // The picked color string becomes an int through parseColorSafe. That value is the title
        // color that applyInfo renders from editingInfo.
        int parsed = AppUtil.parseColorSafe(color);
        ((TitleDateConfig) activity.editingInfo).titleColor = parsed;
        activity.applyInfo(activity.editingInfo, false);
    }
}
