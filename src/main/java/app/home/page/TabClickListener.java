/*
 * Handles a click on one size toggle of MyWidgetFragment. It restyles the toggles, stores the
 * choice in pendingId and currentTab, refreshes the adapter's list and records the switch for
 * tracking.
 */
package app.home.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.widget.data.WidgetUtils;

import com.syritra.zoo.widget.lib.R;

import app.track.TrackManager;

public class TabClickListener implements View.OnClickListener {
    public final int index;
    public final MyWidgetFragment tabs;

    public TabClickListener(MyWidgetFragment myWidgetFragment, int i) {
        this.tabs = myWidgetFragment;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        MyWidgetFragment myWidgetFragment = this.tabs;
        int pending = myWidgetFragment.pendingId;
        // Clicking the toggle that is already pending hands over to clearPending and skips all
        // restyling here.
        if (pending == this.index) {
            myWidgetFragment.clearPending();
            return;
        }
        // With a negative pendingId there is no previous toggle to reset.
        if (pending >= 0) {
            // Child i of toggleRoot is the toggle for sizeCodes[i], so pendingId serves both as a
            // child index and as a sizeCodes index.
            TextView textView = (TextView) myWidgetFragment.toggleRoot.getChildAt(pending);
            textView.setTextColor(ContextCompat.getColor(this.tabs.context, R.color.gray_7b7b7b));
            textView.setBackgroundResource(R.drawable.common_btn_bg_white);
            textView.getPaint().setFakeBoldText(false);
        }
        MyWidgetFragment myWidgetFragment2 = this.tabs;
        int selected = (myWidgetFragment2.pendingId = this.index);
        TextView textView2 = (TextView) myWidgetFragment2.toggleRoot.getChildAt(selected);
        textView2.setTextColor(ContextCompat.getColor(this.tabs.context, R.color.white));
        textView2.setBackgroundResource(R.drawable.common_btn_bg_purple);
        textView2.getPaint().setFakeBoldText(true);
        MyWidgetFragment myWidgetFragment3 = this.tabs;
        // currentTab is set before refreshList runs, so the refresh sees the new size code.
        myWidgetFragment3.currentTab = WidgetUtils.sizeCodes[myWidgetFragment3.pendingId];
        myWidgetFragment3.adapter.refreshList();
        MyWidgetFragment myWidgetFragment4 = this.tabs;
        Context context = this.tabs.context;
        // The tracking label is the text label of the newly chosen size code.
        String label = WidgetUtils.getSizeLabel(WidgetUtils.sizeCodes[myWidgetFragment4.pendingId]);
        TrackManager.getInstance().trackDetail("Element_size_switch", "Element_list_page", "已保存组件", label, null, null, null);
    }
}
