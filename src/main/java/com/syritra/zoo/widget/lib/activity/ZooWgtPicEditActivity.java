/*
 * Edits an image widget in one of three sizes. onCreate inflates the layout matching layoutId and
 * binds previewImage to the background view and previewImage2 to the picture view. showPreview
 * puts a chosen bitmap into previewImage2 and records its path as the config's src. applyInfo can
 * first copy another config into editingInfo, then redraws both views from the stored paths.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.WidgetConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.syritra.zoo.widget.lib.R;

/**
 * 图片组件编辑界面
 */
public class ZooWgtPicEditActivity extends WidgetEditBaseActivity {

    public ImageView previewImage2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the three ZOO_PIC sizes are handled; any other layoutId inflates nothing and leaves
        // both preview fields null, so later applyInfo calls fail inside their catch.
        if (layoutId == ZOO_PIC_2X2) {
            inflateContent(R.layout.zoo_wgt_pic_layout_2x2);
        } else if (layoutId == ZOO_PIC_4X2) {
            inflateContent(R.layout.zoo_wgt_pic_layout_4x2);
        } else if (layoutId == ZOO_PIC_4X4) {
            inflateContent(R.layout.zoo_wgt_pic_layout_4x4);
        }

        if (layoutId == ZOO_PIC_2X2) {
            previewImage = findViewById(R.id.wgt_pic_bg_2x2);
            previewImage2 = findViewById(R.id.wgt_pic_img_2x2);
        } else if (layoutId == ZOO_PIC_4X2) {
            previewImage = findViewById(R.id.wgt_pic_bg_4x2);
            previewImage2 = findViewById(R.id.wgt_pic_img_4x2);
        } else if (layoutId == ZOO_PIC_4X4) {
            previewImage = findViewById(R.id.wgt_pic_bg_4x4);
            previewImage2 = findViewById(R.id.wgt_pic_img_4x4);
        }
    }

    /**
     * 显示图片并记录图片路径
     */
    @Override
    public void showPreview(Bitmap bgBitmap, final String filPath) {
        try {
            // The path is recorded only after Glide accepts the request; if this call throws, src
            // keeps its old value.
            Glide.with(this).asBitmap().load(bgBitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(glideOptions).into(previewImage2);
            ((ImageWidgetConfig) editingInfo).src = filPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置组件的文字和图片
     *
     * @param reloadLen 是否先应用info的配置
     */
    @Override
    public void applyInfo(WidgetConfig info, boolean reloadLen) {
        try {
            if (info != null && reloadLen) {
                // The toJson/applyJson round trip gives editingInfo the values of info while
                // editingInfo stays the same object the base class edits.
                editingInfo.applyJson(info.toJson());
            }

            previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
            previewImage2.setImageBitmap(zipLoader.loadBitmap(((ImageWidgetConfig) editingInfo).src));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
