/*
 * Feeds a ListView with the news items of one group, numbering the rows from 1 and showing each
 * title. Views are reused through a holder kept in each row view's tag, so inflating and looking
 * up views happen once per row view.
 */
package app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.model.NewsItem;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class HotNewsListAdapter extends BaseAdapter {

    public List<NewsItem> items;
    public Context context;

    public HotNewsListAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the row's index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A fresh row view is inflated and its holder stored as the tag. A recycled view already
        // carries its holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zoo_wgt_hotnews_edit_list_item, null, true);
            holder.numView = convertView.findViewById(R.id.hotnews_wgt_item_num);
            holder.textView = convertView.findViewById(R.id.hotnews_wgt_item_text);
            ImageView imageView = convertView.findViewById(R.id.hotnews_wgt_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions start at 0, so position 0 is shown as "1".
        holder.numView.setText("" + (position + 1));

        NewsItem newsItem = items.get(position);
        holder.textView.setText(newsItem.title);
        // Only items from this source set a text colour here; other items keep the colour already
        // on the view.
        if("douyin".equals(newsItem.itemFrom)){
            holder.textView.setTextColor(context.getResources().getColor(R.color.zoo_wgt_hotnews_item_text_color2));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView numView;
        public TextView textView;

    }
}
