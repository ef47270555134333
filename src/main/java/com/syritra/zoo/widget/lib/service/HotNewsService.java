/*
 * Fills a home-screen widget's collection view with one row per headline, taken from the "titles"
 * string-list extra of the intent that binds the service. onGetViewFactory builds a factory that
 * keeps that intent, reads the list when constructed and reads it again on every onDataSetChanged,
 * so the row count and texts follow that intent's extras. Each row shows its 1-based number, its
 * title and the first icon, and carries its position for the collection's click template.
 */
package com.syritra.zoo.widget.lib.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;

import java.util.ArrayList;

public class HotNewsService extends RemoteViewsService {

    public static final int[] itemIcons = new int[] {
            R.drawable.zoo_wgt_hotnews_item_icon0_2x2,
            R.drawable.zoo_wgt_hotnews_item_icon2_2x2 };

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is kept by the factory and supplies the package name each row
        // layout is built from.
        return new RemoteNewsFactory(getApplicationContext(), intent);
    }

    public class RemoteNewsFactory implements RemoteViewsService.RemoteViewsFactory {
        public Context context;
        public ArrayList<String> titles;
        public Intent intent;

        public RemoteNewsFactory(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
            titles = intent.getStringArrayListExtra("titles");
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
            // Reads from the intent captured when the factory was made, so new titles appear only
            // through that intent's extras.
            titles = intent.getStringArrayListExtra("titles");
        }

        @Override
        public void onDestroy() {
            titles.clear();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, which change when the list changes, matching hasStableIds
            // returning false.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.zoo_wgt_hotnews_list_item);
            // 设置对应位置的数据
            remoteViews.setTextViewText(R.id.hotnews_wgt_item_num_2x2, "" + (position + 1));
            remoteViews.setTextViewText(R.id.hotnews_wgt_item_text_2x2, titles.get(position));
            // Every row gets itemIcons[0], whatever its position.
            remoteViews.setImageViewResource(R.id.hotnews_wgt_item_icon_2x2, itemIcons[0]);

            Bundle extras = new Bundle();
            extras.putInt("extra_item", position);
            Intent fillInIntent = new Intent();
            fillInIntent.setClass(context, ZooWgtPvd2x2.class);
            fillInIntent.putExtras(extras);
            // A row click sends the collection's pending-intent template merged with this intent,
            // so the receiver reads extra_item to know the row, e.g. 2 for the third title.
            remoteViews.setOnClickFillInIntent(R.id.hotnews_wgt_item_root, fillInIntent);
            return remoteViews;
        }
    }
}
