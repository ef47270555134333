package app.widget.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import c.e.a.a.a.BaseQuickAdapter;
import c.e.a.a.a.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

public class MiniTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MiniTabAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    /**
     * Defaults to 0, so the first tab starts selected.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        helper.e(R.id.mini_tab_text, item);

        // Both colours are looked up again on every bind.
        int  color_default = mContext.getResources().getColor(R.color.white);
        int  color_select = mContext.getResources().getColor(R.color.wt_mini_tab_text_color);

        boolean isSelect = helper.getLayoutPosition() == selectedPosition;

        ((TextView)helper.b(R.id.mini_tab_text)).setTextColor(!isSelect? color_select:color_default);

        helper.c(R.id.mini_tab_text, isSelect? R.drawable.mini_tab_text_select_bg:R.drawable.zoo_wgt_dialclock_bg);

        // A null typeface puts unselected tabs back on the default, undoing bold left by a
        // recycled holder.
        Typeface typeface = isSelect? Typeface.DEFAULT_BOLD : null;
        ((TextView)helper.b(R.id.mini_tab_text)).setTypeface(typeface);

        ((TextView)helper.b(R.id.mini_tab_text)).setPaintFlags(((TextView)helper.b(R.id.mini_tab_text)).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }
}
