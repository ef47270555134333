/*
 * Shows a row of text tabs and forwards taps to a listener that the host sets. The host loads
 * titles through setTitles and writes selectedPosition. Each bind then sets the text, colour,
 * background, typeface and subpixel flag according to whether that row is the selected one.
 */
package app.widget.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class MiniTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Receives the tab taps; set by the host before the tabs are shown.
     */
    public OnItemClickListener tabSelectListener;

    public MiniTabAdapter(int layoutResId) {
        super(layoutResId, null);
        // The adapter's own click listener is set once here and passes a tap on only while
        // tabSelectListener is non-null. The host can therefore set or replace its listener at any
        // time.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (tabSelectListener != null) {
                    tabSelectListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    public void setTitles(List<String> titles) {
        // setNewInstance replaces the adapter's data with the given list and refreshes the rows.
        setNewInstance(titles);
    }

    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.mini_tab_text, item);

        int  color_default = getContext().getResources().getColor(R.color.white);
        int  color_select = getContext().getResources().getColor(R.color.wt_mini_tab_text_color);

        // The selected state comes from the layout position, so rows show a new selectedPosition
        // only after they are bound again.
        boolean isSelect = helper.getLayoutPosition() == selectedPosition;

        ((TextView)helper.getView(R.id.mini_tab_text)).setTextColor(!isSelect? color_select:color_default);

        helper.setBackgroundResource(R.id.mini_tab_text, isSelect? R.drawable.mini_tab_text_select_bg:R.drawable.zoo_wgt_dialclock_bg);

        // A null typeface returns the text to the default, so a tab that stops being selected
        // loses its bold.
        Typeface typeface = isSelect? Typeface.DEFAULT_BOLD : null;
        ((TextView)helper.getView(R.id.mini_tab_text)).setTypeface(typeface);

        ((TextView)helper.getView(R.id.mini_tab_text)).setPaintFlags(((TextView)helper.getView(R.id.mini_tab_text)).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }
}
