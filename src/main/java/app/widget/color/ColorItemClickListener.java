package app.widget.color;

import android.view.View;

import c.e.a.a.a.c_2;

import com.syritra.zoo.widget.lib.view.ZooColorEditView;

public class ColorItemClickListener implements c_2.c_3 {
    public final ZooColorEditView editView;

    public ColorItemClickListener(ZooColorEditView zooColorEditView) {
        this.editView = zooColorEditView;
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        this.editView.colorAdapter.selectedPosition = position;
        this.editView.colorAdapter.notifyDataSetChanged();
        if (this.editView.itemClickListener != null) {
            this.editView.itemClickListener.onItemClick(this.editView.colors.get(position), position);
        }
    }
}
