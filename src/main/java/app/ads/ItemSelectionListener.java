/*
 * On an item click it marks the position as selected in the color adapter, redraws the whole list,
 * and writes the position into slot 0 of the shared array so its creator can read the choice.
 */
package app.ads;

import android.view.View;

import app.widget.wt.ColorPanelAdapter;

public class ItemSelectionListener implements c.d.a.a.a.c_2.c_3 {
    public final ColorPanelAdapter adapter;
    public final int[] selectedPosition;

    public ItemSelectionListener(ColorPanelAdapter adapter, int[] selectedPosition) {
        this.adapter = adapter;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void a(c.d.a.a.a.c_2 adapter1, View view, int position) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        selectedPosition[0] = position;
    }
}
