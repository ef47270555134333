/*
 * Restores the recommended health-code entry in the shortcut editor. It updates the list
 * highlight, the activity's index, the recommendation image and the label.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import app.widget.adapter.RecommendCodeAdapter;

public class ShortCutDefaultClickListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final RecommendCodeAdapter adapter;

    public ShortCutDefaultClickListener(ZooWgtShortCutBEditActivity activity, RecommendCodeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The recommended index is written to both the adapter and the activity, so the list
        // highlight and the label agree.
        adapter.selectedPosition = activity.recommendedHealthCodeIndex;
        adapter.notifyDataSetChanged();
        activity.healthCodeIndex = activity.recommendedHealthCodeIndex;
        // bottomImage is always shown here, because the selection now equals the recommended
        // index.
        activity.bottomImage.setVisibility(View.VISIBLE);
        String name = activity.healthCodeNames[activity.healthCodeIndex];
        activity.healthCodeOpenText.setText(name);
    }

}
