/*
 * Shows each news group as a 2x2 widget preview with a purple outline on the row at
 * selectedPosition. The group's source string picks the background, top band and title icon. The
 * headline fills the title and the group's items fill an embedded list.
 */
package app.widget.adapter;

import android.widget.ListView;

import app.widget.model.NewsGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

public class HotNewsAdapter extends BaseQuickAdapter<NewsGroup, BaseViewHolder> {

    public HotNewsAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, NewsGroup item) {

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.wgt_hotnews_list_root, R.drawable.zoo_wgt_purple_no_solid_bg);
        }else{
            helper.setBackgroundResource(R.id.wgt_hotnews_list_root, 0);
        }
        // Only this source sets all three images in this branch. Every other source gets the light
        // background here and its top band and icon from the next chain, which never matches this
        // source.
        if("douyin".equals(item.from)){
            helper.setImageResource(R.id.hotnews_wgt_bg_2x2,R.drawable.zoo_wgt_dark_bg_2x2);
            helper.setImageResource(R.id.hotnews_wgt_top_bg_2x2,R.drawable.zoo_wgt_hotnews_top_bg0);
            helper.setImageResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_dy);

        }else{
            helper.setImageResource(R.id.hotnews_wgt_bg_2x2,R.drawable.zoo_wgt_hotnews_light_bg_2x2);
        }
        // A source matching none of these names keeps the top band and icon already on the view.
        if("weibo".equals(item.from)){
            helper.setImageResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg3);
            helper.setImageResource(R.id.hotnews_wgt_title_icon_2x2, R.drawable.zoo_wgt_hotnews_weibo_icon);
        }else if("baidu".equals(item.from)){
            helper.setImageResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg1);
            helper.setImageResource(R.id.hotnews_wgt_title_icon_2x2, R.drawable.zoo_wgt_hotnews_weibo_icon);
        }else if("zhihu".equals(item.from)){
            helper.setImageResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg1);
            helper.setImageResource(R.id.hotnews_wgt_title_icon_2x2, R.drawable.zoo_wgt_hotnews_zh_icon);
        }else if("toutiao".equals(item.from)){
            helper.setImageResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg2);
            helper.setImageResource(R.id.hotnews_wgt_title_icon_2x2, R.drawable.zoo_wgt_hotnews_tt_icon);
        }
        helper.setText(R.id.hotnews_wgt_title_2x2, item.headline);
        ListView listView = (ListView)helper.getView(R.id.hotnews_wgt_list_2x2);
        // The inner list is disabled so it only displays the items. A new list adapter is built
        // from the group's items on every bind.
        listView.setEnabled(false);
        listView.setAdapter(new HotNewsListAdapter(helper.itemView.getContext(), item.itemList));
    }

}
