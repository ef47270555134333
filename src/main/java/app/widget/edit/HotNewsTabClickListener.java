/*
 * Keeps the hot news editor's indicator strip and news list on the same tapped position. Both
 * adapters get that position and are refreshed, and the activity records it as currentPosition.
 */
package app.widget.edit;

import android.view.View;

import app.adapter.QuickAdapter;

import com.syritra.zoo.widget.lib.activity.ZooWgtHotNewsEditActivity;

public final class HotNewsTabClickListener implements QuickAdapter.OnItemClickListener {

    public final ZooWgtHotNewsEditActivity activity;

    public HotNewsTabClickListener(ZooWgtHotNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(QuickAdapter baseAdapter, View view, int position) {
        ZooWgtHotNewsEditActivity activity = this.activity;
        activity.indicatorAdapter.selectedPosition = position;
        activity.indicatorAdapter.notifyDataSetChanged();
        activity.newsAdapter.selectedPosition = position;
        activity.newsAdapter.notifyDataSetChanged();
        activity.currentPosition = position;
    }
}
