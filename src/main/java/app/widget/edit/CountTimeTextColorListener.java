/*
 * Handles a pick in the day-count color row of the count-time editor. One color is applied to both
 * the day number and its unit.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.TitleDateConfig;
import app.widget.util.AppUtil;

public final class CountTimeTextColorListener implements ZooColorEditView.OnItemClickListener {
    public final ZooWgtCountTimeEditActivity activity;

    public CountTimeTextColorListener(ZooWgtCountTimeEditActivity a) { activity = a; }

    /**
     * The same string is parsed twice, so dayColor and unitColor always end up equal. applyInfo
     * then redraws the preview from editingInfo.
     */
    @Override public void onItemClick(String color, int position) {
        ((TitleDateConfig) activity.editingInfo).dayColor = AppUtil.parseColorSafe(color);
        ((TitleDateConfig) activity.editingInfo).unitColor = AppUtil.parseColorSafe(color);

        activity.applyInfo(activity.editingInfo, false);
    }
}
