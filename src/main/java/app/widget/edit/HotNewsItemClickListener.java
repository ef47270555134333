/*
 * Handles a tap on a hot-news item by making the tapped position the selected one in both the
 * indicator adapter and the news adapter.
 */
package app.widget.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syritra.zoo.widget.lib.activity.ZooWgtHotNewsEditActivity;

/**
 * 热点新闻 - 条目点击（切换当前选中页）
 */
 public final class HotNewsItemClickListener implements OnItemClickListener {
     public final ZooWgtHotNewsEditActivity activity;

     public HotNewsItemClickListener(ZooWgtHotNewsEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
         int i = pos;
         activity.indicatorAdapter.selectedPosition = i;
         // notifyDataSetChanged rebinds every row, so the old and new selected rows both redraw;
         // each adapter needs its own call.
         activity.indicatorAdapter.notifyDataSetChanged();
         activity.newsAdapter.selectedPosition = i;
         activity.newsAdapter.notifyDataSetChanged();
     }

 }
