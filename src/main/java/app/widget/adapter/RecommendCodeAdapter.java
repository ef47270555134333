/*
 * Lists recommendation code titles and shows a check mark only on the row at selectedPosition.
 */
package app.widget.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class RecommendCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecommendCodeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
    /**
     * Defaults to 0, so the first title starts checked until the host sets another index.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.recommend_code_check, R.drawable.zoo_wgt_check_box);
            helper.setVisible(R.id.recommend_code_check,true);
        }else{
            // Clearing the background and hiding the check keeps a recycled row from showing an
            // earlier mark.
            helper.setBackgroundResource(R.id.recommend_code_check, 0);
            helper.setVisible(R.id.recommend_code_check,false);
        }

        helper.setText(R.id.recommend_code_title, item);

    }
}
