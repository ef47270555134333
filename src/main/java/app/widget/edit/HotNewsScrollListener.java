/*
 * Keeps the selection of the indicator and news adapters in step with scrolling. On every scroll
 * callback it reads the first visible item position, writes it to both adapters as
 * selectedPosition and then refreshes both.
 */
package app.widget.edit;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.activity.ZooWgtHotNewsEditActivity;

/**
 * 热点新闻 - RecyclerView 滚动联动当前页
 */
 public class HotNewsScrollListener extends RecyclerView.OnScrollListener {
     public final ZooWgtHotNewsEditActivity activity;

     public HotNewsScrollListener(ZooWgtHotNewsEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // The cast throws ClassCastException if the RecyclerView uses another kind of layout
         // manager; a null manager leaves pos at 0.
         LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
         int pos = 0;
         if (layoutManager1 != null) {
             // This returns RecyclerView.NO_POSITION (-1) when no item is visible, and that -1 is
             // then stored as the selection.
             pos = layoutManager1.findFirstVisibleItemPosition();
         }
         int index = pos;
         activity.indicatorAdapter.selectedPosition = index;
         activity.indicatorAdapter.notifyDataSetChanged();
         activity.newsAdapter.selectedPosition = index;
         activity.newsAdapter.notifyDataSetChanged();
     }

     @Override
     public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
     }

 }
