/*
 * Handles a tap on a color-circle list item. It moves the adapter's highlight to that position and
 * records the position in slot 0 of an array shared with the creator, who reads the latest choice
 * from there.
 */
package app.widget.util;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.view.View;

import app.widget.adapter.CircleColorAdapter;

public class AdapterItemClickListener implements OnItemClickListener
{
    public final CircleColorAdapter adapter;
    public final int[] selected;
    
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
    {   
        CircleColorAdapter adapter1 = this.adapter;
        
        adapter1.selectedPosition = position;
        // A full refresh redraws both the previously highlighted circle and the new one.
        adapter1.notifyDataSetChanged();
        selected[0] = position;
    }
    
    public AdapterItemClickListener(CircleColorAdapter adapter, int[] selected)
    {
        this.adapter = adapter;
        this.selected = selected;
    }
}
