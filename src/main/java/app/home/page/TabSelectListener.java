/*
 * Handles a tap on a category tab of ElementListFragment. It marks the tab selected, scrolls the
 * element list to the same position and records the switch with the tab item's text.
 */
package app.home.page;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.track.TrackManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.widget.adapter.MiniTabAdapter;

public final class TabSelectListener implements OnItemClickListener {
    public final ElementListFragment fragment;

    public TabSelectListener(ElementListFragment elementListFragment) {
        this.fragment = elementListFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        // The tapped position is stored in lastScrollState as it stands.
        fragment.lastScrollState = position;
        MiniTabAdapter miniTabAdapter = fragment.miniTabAdapter;
        miniTabAdapter.selectedPosition = position;
        miniTabAdapter.notifyDataSetChanged();
        // The tab position is used as an element list position unchanged, and an offset of 0 puts
        // that item at the top edge.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.elementList.getLayoutManager();
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        // The tracking value is the toString of the tapped tab's data item.
        TrackManager.getInstance().trackDetail("Switch_class", "Homepage_ele_page", baseQuickAdapter.getData().get(position).toString(), null, null, null, null);
    }
}
