/*
 * Combines a title with a horizontal RecyclerView of colour swatches taken from
 * WidgetRegistry.colorHexes. Swatch taps go to a ColorItemClickListener built around this view.
 * The outside listener is stored in itemClickListener and is reachable through
 * getItemClickListener.
 */
package com.syritra.zoo.widget.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.adapter.ColorEditAdapter;
import app.widget.color.ColorItemClickListener;
import app.widget.data.WidgetRegistry;

import com.syritra.zoo.widget.lib.R;

import java.util.Arrays;
import java.util.List;

public class ZooColorEditView extends FrameLayout {


    public RecyclerView colorList;
    public TextView titleView;

    /**
     * Receives the tapped colour string and its position in the swatch list.
     */
    public interface OnItemClickListener {
        void onItemClick(String color, int position);
    }
    public OnItemClickListener itemClickListener;
    public List<String> colors;
    public ColorEditAdapter colorAdapter;

    public ZooColorEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is inflated into this frame first, because every findViewById below depends
        // on the ids it contains.
        inflate(context, R.layout.zoo_wgt_color_edit_view, this);

        titleView = findViewById(R.id.color_edit_title);

        colorList = findViewById(R.id.color_edit_colorlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Arrays.asList returns a fixed-size list backed by the array. Adding or removing items
        // throws UnsupportedOperationException, and setting an element writes through to
        // WidgetRegistry.colorHexes.
        colors = Arrays.asList(WidgetRegistry.colorHexes);
        colorAdapter = new ColorEditAdapter(R.layout.zoo_wgt_edit_color_item, colors);
        colorList.setAdapter(colorAdapter);
        // The layout manager is created as horizontal, so the swatches scroll sideways in a single
        // row.
        colorList.setLayoutManager(layoutManager);
        colorAdapter.setOnItemClickListener(new ColorItemClickListener(this));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
