/*
 * Edit screen for the hot news widget: it inflates its layout into the area above the editor and
 * sets up two horizontal lists, one for news items and one for indicators. It then starts a hot
 * list request whose callback receives this activity. The click and scroll listeners also hold
 * this activity, so they reach the public list and adapter fields, which are set only once
 * onCreate has run. applyInfo merges a non-null base config into editingInfo and redraws nothing.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ZooApi;
import app.widget.adapter.HotNewsAdapter;
import app.widget.adapter.IndicatorAdapter;
import app.widget.edit.HotNewsDataCallback;
import app.widget.edit.HotNewsItemClickListener;
import app.widget.edit.HotNewsScrollListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

/**
 * 热门资讯Widget Edit Activity
 */
public class ZooWgtHotNewsEditActivity extends WidgetEditBaseActivity {

	/**
	 * Index of the default selection for this screen.
	 */
	public final static int DEFAULT_INDEX = 0;

	public RecyclerView newsList;
	public HotNewsAdapter newsAdapter;
	public RecyclerView indicatorList;
	public IndicatorAdapter indicatorAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateAboveArea(R.layout.zoo_wgt_hotnews_edit_activity);
		if (editArea != null) {
			// Resource id 0 removes the edit area's background; the null check covers a base
			// screen that did not set editArea.
			editArea.setBackgroundResource(0);
		}

		newsList = findViewById(R.id.wgt_hotnews_list);
		indicatorList = findViewById(R.id.wgt_hotnews_indicator_list);

		// config hotnews list view
		newsAdapter = new HotNewsAdapter(R.layout.zoo_wgt_hotnews_edit_list_layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		newsList.setLayoutManager(layoutManager);
		newsList.setAdapter(newsAdapter);

		// config indicator list view
		LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(this);
		indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		indicatorList.setLayoutManager(indicatorLayoutManager);
		indicatorAdapter = new IndicatorAdapter(R.layout.wgt_hotnews_indicator_item);
		indicatorList.setAdapter(indicatorAdapter);

		// setup click listener
		newsAdapter.setOnItemClickListener(new HotNewsItemClickListener(this));
		// The scroll listener holds this activity, so it can reach both lists and adapters through
		// the public fields.
		newsList.addOnScrollListener(new HotNewsScrollListener(this));

		// load hot news list
		ZooApi.getInstance().getHotList(new HotNewsDataCallback(this));
	}

	@Override
	public void applyInfo(@Nullable WidgetConfig info, boolean isBase) {
		if (info != null && isBase) {
			try {
				editingInfo.applyJson(info.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
