/*
 * Handles a tap on a health-code list entry in the shortcut editor. It moves the highlight, stores
 * the index and updates the label and the recommendation image.
 */
package app.widget.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import app.widget.adapter.RecommendCodeAdapter;

public class ShortCutItemClickListener implements OnItemClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final RecommendCodeAdapter adapter;

    public ShortCutItemClickListener(ZooWgtShortCutBEditActivity activity, RecommendCodeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {

        // The stored adapter is updated, not the adapter1 passed in by the callback.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        activity.healthCodeIndex = position;
        // The recommendation image shows only when the tapped position equals
        // recommendedHealthCodeIndex. For example, with a recommended index of 2, tapping 2 shows
        // it and tapping 0 hides it.
        activity.bottomImage.setVisibility(activity.healthCodeIndex == activity.recommendedHealthCodeIndex ? View.VISIBLE : View.GONE);
        // The position must be within healthCodeNames, or this lookup throws.
        String name = activity.healthCodeNames[activity.healthCodeIndex];
        activity.healthCodeOpenText.setText(name);

    }

}
