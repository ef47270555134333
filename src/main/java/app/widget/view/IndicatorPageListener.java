/*
 * Mirrors a ViewPager2's selected page onto a Vp2IndicatorView. On each page selection the
 * indicator's page count and selected index are updated, then the indicator redraws its state.
 */
package app.widget.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syritra.zoo.widget.lib.extend.Vp2IndicatorView;

/** Keeps the dots of a pager's indicator on the page shown and the number of pages. */
public class IndicatorPageListener extends ViewPager2.OnPageChangeCallback {
    public final Vp2IndicatorView indicator;
    public final ViewPager2 pager;
    public final RecyclerView.Adapter adapter;

    public IndicatorPageListener(Vp2IndicatorView indicator, ViewPager2 pager, RecyclerView.Adapter adapter) {
        this.indicator = indicator;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // With a null adapter the indicator keeps the count it already had, and only the selected
        // index moves.
        if (adapter != null) {
            indicator.count = adapter.getItemCount();
        }
        indicator.selectedIndex = position;
        indicator.refreshState();
    }
}
