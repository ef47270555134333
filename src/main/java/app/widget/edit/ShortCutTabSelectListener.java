/*
 * Handles a tap in the shortcut editor's health code grid: highlights the tapped item, stores it
 * as recommendedIndex, and shows that city's health code name in the open-type text.
 */
package app.widget.edit;

import android.view.View;

import app.adapter.QuickAdapter;
import app.widget.util.WidgetRegistry;
import app.widget.wt.ShortCutIconAdapter;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public class ShortCutTabSelectListener implements QuickAdapter.OnItemClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final ShortCutIconAdapter adapter;

    @Override
    public void onItemClick(QuickAdapter baseAdapter, View view, int position) {
        adapter.selectedPosition  = position;
        adapter.notifyDataSetChanged();
        activity.recommendedIndex = position;
        // The hint shows only on the recommended item; if recommendHealthCodeIndex is 3, tapping 3
        // shows it and tapping 0 hides it.
        activity.hintImg.setVisibility(position == activity.recommendHealthCodeIndex
                ? View.VISIBLE : View.GONE);
        activity.healthCodeOpenText.setText(WidgetRegistry.CITY_HEALTH_CODES[activity.recommendedIndex]);
    }

    public ShortCutTabSelectListener(ZooWgtShortCutBEditActivity activity, ShortCutIconAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
