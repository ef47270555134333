/*
 * Handles a click in ZooColorEditView's color list. It stores the clicked position as the
 * adapter's selection, redraws every row, and then passes the color at that position and the
 * position itself to the edit view's listener, if one is set.
 */
package app.widget.color;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.syritra.zoo.widget.lib.view.ZooColorEditView;

public class ColorItemClickListener implements OnItemClickListener {
    public final ZooColorEditView editView;

    public ColorItemClickListener(ZooColorEditView zooColorEditView) {
        this.editView = zooColorEditView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        this.editView.colorAdapter.selectedPosition = position;
        this.editView.colorAdapter.notifyDataSetChanged();
        if (this.editView.itemClickListener != null) {
            this.editView.itemClickListener.onItemClick(this.editView.colors.get(position), position);
        }
    }
}
