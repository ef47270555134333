/*
 * Edits a four-app shortcut widget whose config is a HomeConfig. onCreate binds the preview and
 * four slots, each a background, icon and label, plus four ZooCardItemView rows whose click
 * listeners receive this activity. applyInfo draws the background and fills slots 0 to 3 through
 * bindAppItem, but only for the ZOO_SHORTCUT_A_4X2 style. updateAppItem writes a picked app into
 * apps[pos] and calls applyInfo to redraw. saveWidget refuses to save while any slot names a
 * package that is not installed.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.widget.edit.ShortCutApp4ClickListener;
import app.widget.edit.ShortCutApp3ClickListener;
import app.widget.edit.ShortCutApp1ClickListener;
import app.widget.edit.ShortCutApp2ClickListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.AppEntry;
import app.widget.model.HomeConfig;
import app.widget.model.IconEntry;
import app.widget.model.WidgetConfig;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;

import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooCardItemView;

import java.util.List;

/**
 * app快捷编辑界面
 */
public class ZooWgtShortCutAPPEditActivity extends WidgetEditBaseActivity {

    public ImageView shortcut1Bg;
    public ImageView shortcut1Icon;
    public TextView shortcut1Text;
    public ImageView shortcut2Bg;
    public ImageView shortcut2Icon;
    public TextView shortcut2Text;
    public ImageView shortcut3Bg;
    public ImageView shortcut3Icon;
    public TextView shortcut3Text;
    public ImageView shortcut4Bg;
    public ImageView shortcut4Icon;
    public TextView shortcut4Text;

    public ZooCardItemView appItem1;
    public ZooCardItemView appItem2;
    public ZooCardItemView appItem3;
    public ZooCardItemView appItem4;
    /**
     * Copied from intentParams.lid in onCreate and compared in applyInfo to decide whether
     * anything is drawn.
     */
    public long widgetStyle;


    @Override
    public void saveWidget() {
        try {
            List<AppEntry> appEntries = ((HomeConfig) editingInfo).apps;
            // Entries are checked in order and the first uninstalled package stops the save; an
            // empty list goes straight to super.saveWidget. An entry with a null intentInfo
            // throws, and the catch leaves the widget unsaved.
            for (AppEntry appEntry : appEntries) {
                String pck = appEntry.intentInfo.packageName;
                if (!TextUtils.isEmpty(pck) && !WidgetUtils.isPackageInstalled(this, pck)) {
                    // 取消上一个提示，避免提示叠加
                    Toast lastToast = DialogFactory.toast;
                    if (lastToast != null) {
                        lastToast.cancel();
                    }
                    // The toast is kept in the shared DialogFactory field so the next warning can
                    // cancel it.
                    DialogFactory.toast = Toast.makeText(this, R.string.zoo_uninstall_app_tips, Toast.LENGTH_SHORT);
                    DialogFactory.toast.show();
                    return;
                }
            }

            super.saveWidget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetStyle = intentParams.lid;

        inflateContent(R.layout.zoo_wgt_shortcut_edit_activity_a);
        inflateAboveArea(R.layout.zoo_wgt_app_edit_area);

        previewImage = findViewById(R.id.zoo_wgt_shortcut_bg_a);
        shortcut1Bg = findViewById(R.id.zoo_wgt_app_shortcut1_bg);
        shortcut1Icon = findViewById(R.id.zoo_wgt_app_shortcut1_icon);
        shortcut1Text = findViewById(R.id.zoo_wgt_app_shortcut1_text);
        shortcut2Bg = findViewById(R.id.zoo_wgt_app_shortcut2_bg);
        shortcut2Icon = findViewById(R.id.zoo_wgt_app_shortcut2_icon);
        shortcut2Text = findViewById(R.id.zoo_wgt_app_shortcut2_text);
        shortcut3Bg = findViewById(R.id.zoo_wgt_app_shortcut3_bg);
        shortcut3Icon = findViewById(R.id.zoo_wgt_app_shortcut3_icon);
        shortcut3Text = findViewById(R.id.zoo_wgt_app_shortcut3_text);
        shortcut4Bg = findViewById(R.id.zoo_wgt_app_shortcut4_bg);
        shortcut4Icon = findViewById(R.id.zoo_wgt_app_shortcut4_icon);
        shortcut4Text = findViewById(R.id.zoo_wgt_app_shortcut4_text);

        appItem1 = findViewById(R.id.wgt_app_edit_item1);
        appItem2 = findViewById(R.id.wgt_app_edit_item2);
        appItem3 = findViewById(R.id.wgt_app_edit_item3);
        appItem4 = findViewById(R.id.wgt_app_edit_item4);
        appItem1.setOnClickListener(new ShortCutApp1ClickListener(this));
        appItem2.setOnClickListener(new ShortCutApp2ClickListener(this));
        appItem3.setOnClickListener(new ShortCutApp3ClickListener(this));
        appItem4.setOnClickListener(new ShortCutApp4ClickListener(this));

        // The cast requires bgsetArea's layout params to be LinearLayout.LayoutParams; it sits
        // outside any try, so another parent type would end onCreate with a ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgsetArea.getLayoutParams();
        // 115 dp is converted to pixels for the current screen density before it becomes the
        // bottom margin.
        layoutParams.bottomMargin = WidgetUtilsKt.dpToPx(this, 115.0F);
        bgsetArea.setLayoutParams(layoutParams);

    }

    /**
     * 绑定app的icon和文字
     */
    public final void bindAppItem(ImageView bgImgView, ImageView iconView, TextView textView, ZooCardItemView item, int pos) {
        try {
            // With an empty apps list the slot is left untouched. A pos past the end throws
            // IndexOutOfBoundsException, which the NotFoundException catch below does not take, so
            // it reaches applyInfo's catch and the remaining slots are skipped.
            if (!((HomeConfig) editingInfo).apps.isEmpty()) {
                AppEntry appEntry = ((HomeConfig) editingInfo).apps.get(pos);
                bgImgView.setImageBitmap(zipLoader.loadBitmap(appEntry.bgPath));
                iconView.setImageBitmap(zipLoader.loadBitmap(appEntry.iconPath));
                textView.setText(appEntry.name);
                // The stored size is divided by three and applied in dip, so a nameSize of 42
                // shows as 14dip.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appEntry.nameSize / 3.0f);
                textView.setTextColor(appEntry.nameColor);

                String pck = appEntry.intentInfo.packageName;
                // An empty package name counts as installed and gets its numbered title. A missing
                // package swaps the row title and name for the fixed uninstall texts, while the
                // preview still shows the stored icon and name.
                if (!TextUtils.isEmpty(pck) && !WidgetUtils.isPackageInstalled(this, pck)) {
                    String appItemTitle = this.getResources().getString(R.string.zoo_app_skip_select);
                    item.setItemTitle(appItemTitle);
                    String appItemName = this.getResources().getString(R.string.zoo_app_uninstall);
                    item.setItemName(appItemName);
                } else {
                    String appItemTitle = null;
                    // Titles exist only for positions 0 to 3; any other pos sets a null title.
                    if (pos == 0) {
                        appItemTitle = this.getResources().getString(R.string.zoo_app_skip_1);
                    } else if (pos == 1) {
                        appItemTitle = this.getResources().getString(R.string.zoo_app_skip_2);
                    } else if (pos == 2) {
                        appItemTitle = this.getResources().getString(R.string.zoo_app_skip_3);
                    } else if (pos == 3) {
                        appItemTitle = this.getResources().getString(R.string.zoo_app_skip_4);
                    }
                    String appItemName = appEntry.name;
                    item.setItemTitle(appItemTitle);
                    item.setItemName(appItemName);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置app组件的文字和图片
     *
     * @param reloadLen 是否先应用info的配置
     */
    @Override
    public void applyInfo(WidgetConfig info, boolean reloadLen) {
        try {
            if (info != null && reloadLen) {
                editingInfo.applyJson(info.toJson());
            }

            // Other styles still get the JSON copy above but leave every preview view unchanged.
            if (widgetStyle == ZOO_SHORTCUT_A_4X2) {
                previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
                bindAppItem(shortcut1Bg, shortcut1Icon, shortcut1Text, appItem1, 0);
                bindAppItem(shortcut2Bg, shortcut2Icon, shortcut2Text, appItem2, 1);
                bindAppItem(shortcut3Bg, shortcut3Icon, shortcut3Text, appItem3, 2);
                bindAppItem(shortcut4Bg, shortcut4Icon, shortcut4Text, appItem4, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新app的icon和文字
     */
    public final void updateAppItem(ZooCardItemView item, IconEntry iconEntry, int pos) {
        try {
            // Name and icon go into both the row and apps[pos]; the icon drawable is saved under
            // iconEntry.key and only the returned path is kept. action, className and uri are
            // cleared so intentInfo carries only the new package name. A failure partway leaves
            // the fields written before it already changed.
            item.setItemName(iconEntry.label);
            ((HomeConfig) editingInfo).apps.get(pos).name = iconEntry.label;
            ((HomeConfig) editingInfo).apps.get(pos).iconPath = WidgetUtils.saveDrawableIcon(this, iconEntry.icon, iconEntry.key);
            ((HomeConfig) editingInfo).apps.get(pos).intentInfo.action = null;
            ((HomeConfig) editingInfo).apps.get(pos).intentInfo.className = null;
            ((HomeConfig) editingInfo).apps.get(pos).intentInfo.uri = null;
            ((HomeConfig) editingInfo).apps.get(pos).intentInfo.packageName = iconEntry.key;

            // reloadLen is false because editingInfo already holds the edits; true would only copy
            // the config onto itself before redrawing.
            applyInfo(editingInfo, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
