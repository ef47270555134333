/*
 * Edit screen for the favourites widget. The preview shows a titled first tile plus three app
 * icons. onCreate inflates the preview, clears the edit area's background and binds every view
 * once. applyInfo merges a new config into editingInfo when reloading. It then fills the views
 * from the AppListConfig view of it: the favTitle block for the first tile, and the first three
 * appList entries for the other icons.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.AppListConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class ZooWgtFavInfoEditActivity extends WidgetEditBaseActivity {

    public ImageView firstIconBg;
    public ImageView tipsIcon;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.zoo_wgt_favinfo_edit_activity);

        // Passing 0 removes the edit area's background resource; editArea may be null, hence the
        // check.
        if (editArea != null) editArea.setBackgroundResource(0);

        previewImage = findViewById(R.id.favinfo_wgt_bg_2x2);
        firstIconBg = findViewById(R.id.favinfo_wgt_1st_icon_bg_2x2);
        tipsIcon = findViewById(R.id.favinfo_wgt_tips_icon_2x2);
        titleText = findViewById(R.id.favinfo_wgt_title_2x2);
        subtitleText = findViewById(R.id.favinfo_wgt_subtitle_2x2);
        secondIcon = findViewById(R.id.favinfo_wgt_2nd_icon_2x2);
        thirdIcon = findViewById(R.id.favinfo_wgt_3rd_icon_2x2);
        fourthIcon = findViewById(R.id.favinfo_wgt_4th_icon_2x2);
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        try {
            if (editingWidgetConfig != null && reload) {
                editingInfo.applyJson(editingWidgetConfig.toJson());
            }
            AppListConfig config = (AppListConfig) editingInfo;

            previewImage.setImageBitmap(zipLoader.loadBitmap(config.bgImgPath));
            firstIconBg.setImageBitmap(zipLoader.loadBitmap(config.favTitle.bgPath));
            tipsIcon.setImageBitmap(zipLoader.loadBitmap(config.favTitle.titleIcon));
            titleText.setText(config.favTitle.title);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.favTitle.titleSize / 3f);
            titleText.setTextColor(config.favTitle.titleColor);

            subtitleText.setText(config.favTitle.subTitle);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.favTitle.subTitleSize / 3f);
            subtitleText.setTextColor(config.favTitle.subTitleColor);

            // appList needs at least three entries. With fewer, get throws, the catch logs it, and
            // the icons before that point keep their new images.
            secondIcon.setImageBitmap(zipLoader.loadBitmap(config.appList.get(0).iconPath));
            thirdIcon.setImageBitmap(zipLoader.loadBitmap(config.appList.get(1).iconPath));
            fourthIcon.setImageBitmap(zipLoader.loadBitmap(config.appList.get(2).iconPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
