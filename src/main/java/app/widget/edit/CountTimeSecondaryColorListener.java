/*
 * Handles a pick in the date color row of the count-time editor by storing the parsed color as
 * dateColor and redrawing the preview.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.TitleDateConfig;
import app.widget.util.AppUtil;

public final class CountTimeSecondaryColorListener implements ZooColorEditView.OnItemClickListener {
    public final ZooWgtCountTimeEditActivity activity;

    public CountTimeSecondaryColorListener(ZooWgtCountTimeEditActivity a) { activity = a; }

    @Override public void onItemClick(String color, int position) {
        ((TitleDateConfig) activity.editingInfo).dateColor = AppUtil.parseColorSafe(color);
        // applyInfo runs after the field is written, so the preview reflects the new date color at
        // once.
        activity.applyInfo(activity.editingInfo, false);
    }
}
