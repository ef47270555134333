/*
 * Edits a five-card shortcut widget backed by HomeConfig.cards, where cards 0, 1 and 3 have a
 * "wechat" or "Ali" option, card 2 holds an index into the zoo_health_code_name array and card 4
 * has no choice. onCreate binds the preview and option rows, then tries to preselect the array
 * entry for the device's province, starting location updates when none is known yet. applyInfo
 * redraws the cards through bindCardItem and then syncs the option fields and texts through
 * updateOpenTypeTexts. showOpenTypeDialog opens a bottom sheet and passes this activity and the
 * card position to its listeners.
 */
package com.syritra.zoo.widget.lib.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.edit.DialogDismissListener;
import app.widget.edit.PlatformSelectListener;
import app.widget.edit.ProvinceDialogOpenListener;
import app.widget.edit.ProvinceSelectListener;
import app.widget.edit.ResetIconClickListener;
import app.widget.edit.ShortCutBFirstTabListener;
import app.widget.edit.ShortCutBSecondTabListener;
import app.widget.edit.ShortCutBToggleListener;
import app.widget.edit.ShortCutTypeClickListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.HomeConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.LocationHelper;

import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;

import java.util.List;
import java.util.Objects;

/**
 * app卡片B编辑界面
 */
public class ZooWgtShortCutBEditActivity extends WidgetEditBaseActivity {

    public static final int defaultMode = 0;
    public String[] healthCodeNames;
    public ImageView travelCardImg;
    public TextView travelCardText;
    public ImageView wechatScanImg;
    public TextView wechatScanText;
    public ImageView healthCodeImg;
    public TextView healthCodeText;
    public ImageView payCodeImg;
    public TextView payCodeText;
    public ImageView carCodeImg;
    public TextView carCodeText;

    public RelativeLayout travelCardOpenBtn;
    public RelativeLayout healthCodeOpenBtn;
    public RelativeLayout scanCardOpenBtn;
    public RelativeLayout payCodeOpenBtn;

    public TextView travelCardOpenText;
    public TextView healthCodeOpenText;
    public TextView scanCardOpenText;
    public TextView payCodeOpenText;

    public LinearLayout bottomLayout;
    public TextView bottomText;
    public ImageView bottomImage;

    public int travelCardOpenType = 0; // 行程卡开放方式
    public int healthCodeIndex = 0; // 当前选择的健康码序号
    /**
     * Like travelCardOpenType, the scan and pay options hold 0 for the wechat side and 1 for Ali;
     * updateOpenTypeTexts writes them and showOpenTypeDialog reads them to place the check mark.
     */
    public int scanCardOpenType = 0;
    public int payCodeOpenType = 0;

    /**
     * Set only when onCreate matches the current province to an entry of healthCodeNames;
     * otherwise they stay 0 and empty.
     */
    public int recommendedHealthCodeIndex = 0;
    public String recommendedHealthCodeName = "";
    public String currentProvince = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = intentParams.lid;
        inflateContent(R.layout.zoo_wgt_shortcut_edit_activity_b);
        inflateAboveArea(R.layout.wgt_shortcut_open_type);

        previewImage = findViewById(R.id.zoo_wgt_daily_shortcut_bg);
        travelCardImg = findViewById(R.id.zoo_wgt_travel_card_img);
        travelCardText = findViewById(R.id.zoo_wgt_travel_card_text);
        wechatScanImg = findViewById(R.id.zoo_wgt_wechat_scan_img);
        wechatScanText = findViewById(R.id.zoo_wgt_wechat_scan_text);
        healthCodeImg = findViewById(R.id.zoo_wgt_health_code_img);
        healthCodeText = findViewById(R.id.zoo_wgt_health_code_text);
        payCodeImg = findViewById(R.id.zoo_wgt_pay_code_img);
        payCodeText = findViewById(R.id.zoo_wgt_pay_code_text);
        carCodeImg = findViewById(R.id.zoo_wgt_car_code_img);
        carCodeText = findViewById(R.id.zoo_wgt_car_code_text);


        travelCardOpenBtn = findViewById(R.id.btn_travel_card_open_type);
        travelCardOpenText = findViewById(R.id.tv_travel_card_open_type);
        healthCodeOpenBtn = findViewById(R.id.btn_health_code_open_type);
        healthCodeOpenText = findViewById(R.id.tv_health_code__open_type);
        scanCardOpenBtn = findViewById(R.id.btn_scan_card_open_type);
        scanCardOpenText = findViewById(R.id.tv_scan_card_open_type);
        payCodeOpenBtn = findViewById(R.id.btn_pay_code_open_type);
        payCodeOpenText = findViewById(R.id.tv_pay_code_open_type);

        travelCardOpenBtn.setOnClickListener(new ShortCutBFirstTabListener(ZooWgtShortCutBEditActivity.this));
        healthCodeOpenBtn.setOnClickListener(new ProvinceDialogOpenListener(ZooWgtShortCutBEditActivity.this));
        scanCardOpenBtn.setOnClickListener(new ShortCutBSecondTabListener(ZooWgtShortCutBEditActivity.this));
        payCodeOpenBtn.setOnClickListener(new ShortCutTypeClickListener(ZooWgtShortCutBEditActivity.this));

        // The cast needs LinearLayout params, and the 115 dp bottom margin is converted to pixels
        // for the screen density, as in the app shortcut editor.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgsetArea.getLayoutParams();
        layoutParams.bottomMargin = WidgetUtilsKt.dpToPx(this, 115.0F);
        bgsetArea.setLayoutParams(layoutParams);
        try {
            // The names are loaded before any location step so the province match below and
            // updateOpenTypeTexts can index them; if this lookup throws, the outer catch skips all
            // location work and healthCodeNames stays null.
            healthCodeNames = getResources().getStringArray(R.array.zoo_health_code_name);
            try {
                // A null helper makes requireNonNull throw; the inner catch then leaves
                // currentProvince empty and the code falls through to the location-update branch.
                // A province still empty after fetchLastKnownLocation takes the same branch.
                Objects.requireNonNull(LocationHelper.getInstance());
                if (TextUtils.isEmpty(LocationHelper.province)) {
                    LocationHelper.fetchLastKnownLocation();
                }
                currentProvince = LocationHelper.province;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("ZooWgtShortCutBEdi", "mCurProvince=" + currentProvince);
            // 已知省份时按省份推荐健康码，否则开始定位
            if (!TextUtils.isEmpty(currentProvince)) {
                // Only the first two characters are compared, and the first entry starting with
                // them wins; break stops the search so a later entry with the same start never
                // replaces it. For a province "ABC", entries starting "XY" are skipped and the
                // first one starting "AB" is chosen. A one-character province makes substring
                // throw, and the outer catch ends the location work.
                String provincePrefix = currentProvince.substring(0, 2);
                Log.d("ZooWgtShortCutBEdi", "provincePrefix=" + provincePrefix);
                for (int i = 0; i < healthCodeNames.length; i++) {
                    String healthCodeName = healthCodeNames[i];
                    if (healthCodeName.startsWith(provincePrefix)) {
                        recommendedHealthCodeIndex = i;
                        recommendedHealthCodeName = healthCodeName;
                        healthCodeIndex = recommendedHealthCodeIndex;
                        Log.d("ZooWgtShortCutBEdi", "mRecommindHealthCode=" + recommendedHealthCodeIndex + " name=" + healthCodeName);
                        if (healthCodeOpenText != null) {
                            healthCodeOpenText.setText(healthCodeName);
                        }
                        break;
                    }
                }
            } else {
                // No entry is preselected on this path and healthCodeIndex keeps 0; the boolean
                // result is only logged.
                boolean initResult = LocationHelper.getInstance().startLocationUpdates(ZooWgtShortCutBEditActivity.this, new ProvinceSelectListener(this));
                Log.d("ZooWgtShortCutBEdi", "initResult=" + initResult);
            }
        } catch (Throwable e) {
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

            previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
            // cards must hold at least five entries: get(0), get(1) and get(3) are read for their
            // providers, and a shorter list throws, skipping the remaining binds and
            // updateOpenTypeTexts. Cards 2 and 4 get an empty provider, so bindCardItem always
            // draws their default icon.
            bindCardItem(travelCardImg, travelCardText, 0, ((HomeConfig) editingInfo).cards.get(0).provider);
            bindCardItem(wechatScanImg, wechatScanText, 1, ((HomeConfig) editingInfo).cards.get(1).provider);
            bindCardItem(healthCodeImg, healthCodeText, 2, "");
            bindCardItem(payCodeImg, payCodeText, 3, ((HomeConfig) editingInfo).cards.get(3).provider);
            bindCardItem(carCodeImg, carCodeText, 4, "");
            List<HomeConfig.CardItem> cardArrays = ((HomeConfig) editingInfo).cards;
            updateOpenTypeTexts(cardArrays);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据卡片配置更新各打开方式的文字
     */
    public final void updateOpenTypeTexts(List<HomeConfig.CardItem> cardArrays) {
        try {
            if (cardArrays != null) {
                for (int i = 0; i < cardArrays.size(); i++) {
                    HomeConfig.CardItem item = cardArrays.get(i);
                    if (i == 0) {
                        // Any provider other than "Ali", such as "wechat" or an empty string,
                        // selects the wechat option; a null provider throws from equals and the
                        // catch below ends the whole loop.
                        if (item.provider.equals("Ali")) {
                            travelCardOpenType = 1;
                            travelCardOpenText.setText(R.string.zoo_alipay_mini_program);
                        } else {
                            travelCardOpenType = 0;
                            travelCardOpenText.setText(R.string.zoo_wechat_mini_program);
                        }
                    } else if (i == 1) {
                        if (item.provider.equals("Ali")) {
                            scanCardOpenType = 1;
                            scanCardOpenText.setText(R.string.zoo_alipay);
                        } else {
                            scanCardOpenType = 0;
                            scanCardOpenText.setText(R.string.zoo_wechat);
                        }
                    } else if (i == 2) {
                        // healthCode is used directly as an array index; a value outside
                        // healthCodeNames throws, and because the catch wraps the loop, card 3 is
                        // then not processed.
                        healthCodeIndex = item.healthCode;
                        String healthCodeName = healthCodeNames[healthCodeIndex];
                        healthCodeOpenText.setText(healthCodeName);
                    } else if (i == 3) {
                        // Card 3 is always forced to Ali, and the provider is written back into
                        // the config, so later applyInfo calls pass "Ali" for card 3 and
                        // bindCardItem loads its zfbIcon.
                        payCodeOpenType = 1;
                        payCodeOpenText.setText(R.string.zoo_alipay);
                        item.provider = "Ali";
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示打开方式弹框
     */
    public void showOpenTypeDialog(final int pos) {
        try {
            final Dialog dialog = new Dialog(ZooWgtShortCutBEditActivity.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_open_type_dialog);
            // Bottom gravity, zero decor padding and a MATCH_PARENT width make the dialog span the
            // full screen width at the bottom.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);

            ImageView closeIv = dialog.findViewById(R.id.wgt_dialog_close);
            Button okBt = dialog.findViewById(R.id.wgt_bgcolor_ok_bt);
            TextView titlt = dialog.findViewById(R.id.dialog_title);
            TextView wechatTitle = dialog.findViewById(R.id.wechat_title);
            TextView aliTitle = dialog.findViewById(R.id.ali_title);
            RelativeLayout wechatBtn = dialog.findViewById(R.id.btn_open_type_wechat);
            View line = dialog.findViewById(R.id.line1);
            RelativeLayout alipatBtn = dialog.findViewById(R.id.btn_open_type_ali);
            ImageView wechatCheck = dialog.findViewById(R.id.wechat_check);
            ImageView aliCheck = dialog.findViewById(R.id.ali_check);

            // Positions 0, 1 and 3 get their own titles and check marks; any other pos only gets
            // the two shared option labels, leaving title and checks as the layout sets them. A
            // check shows on the wechat side for 0 and on the Ali side for 1.
            if (pos == 0) {
                titlt.setText(R.string.zoo_travel_card_open_way);
                wechatTitle.setText(R.string.zoo_wechat_mini_program);
                aliTitle.setText(R.string.zoo_alipay_mini_program);

                if (travelCardOpenType == 0) {
                    wechatCheck.setVisibility(View.VISIBLE);
                    aliCheck.setVisibility(View.GONE);
                } else {
                    wechatCheck.setVisibility(View.GONE);
                    aliCheck.setVisibility(View.VISIBLE);
                }
            } else {
                if (pos == 1) {
                    titlt.setText(R.string.zoo_scan_open_way);

                    if (scanCardOpenType == 0) {
                        wechatCheck.setVisibility(View.VISIBLE);
                        aliCheck.setVisibility(View.GONE);
                    } else {
                        wechatCheck.setVisibility(View.GONE);
                        aliCheck.setVisibility(View.VISIBLE);
                    }
                } else if (pos == 3) {
                    // Pay code offers only Ali: the wechat row and divider are hidden and the Ali
                    // check is always shown, matching the value forced in updateOpenTypeTexts.
                    titlt.setText(R.string.zoo_pay_code_open_way);
                    line.setVisibility(View.GONE);
                    wechatCheck.setVisibility(View.GONE);
                    aliCheck.setVisibility(View.VISIBLE);
                    wechatBtn.setVisibility(View.GONE);
                }
                wechatTitle.setText(R.string.zoo_wechat);
                aliTitle.setText(R.string.zoo_alipay);
            }

            // Each option row's listener gets pos and both check views, the OK listener gets the
            // dialog and pos, and the close icon's listener gets only the dialog.
            wechatBtn.setOnClickListener(new ResetIconClickListener(ZooWgtShortCutBEditActivity.this, pos, wechatCheck, aliCheck));

            alipatBtn.setOnClickListener(new ShortCutBToggleListener(ZooWgtShortCutBEditActivity.this, pos, wechatCheck, aliCheck));
            closeIv.setOnClickListener(new DialogDismissListener(dialog));
            okBt.setOnClickListener(new PlatformSelectListener(ZooWgtShortCutBEditActivity.this, dialog, pos));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定卡片的icon和文字
     */
    public final void bindCardItem(ImageView iconView, TextView textView, int pos, String provider) {
        try {
            // An empty cards list leaves the views untouched; a pos past the end throws and the
            // catch skips only this card.
            if (!((HomeConfig) editingInfo).cards.isEmpty()) {
                HomeConfig.CardItem cardEntry = ((HomeConfig) editingInfo).cards.get(pos);

                Bitmap iconImg;
                // Only cards 1 and 3 have per-provider icons: "wechat" loads wechatIcon and "Ali"
                // loads zfbIcon. Cards 0 and 2, and any other provider value, use the default
                // icon; card 3 with "Ali" loads zfbIcon, while card 0 with "Ali" still loads icon.
                if ("wechat".equals(provider)) {
                    if (pos == 0 || pos == 2) {
                        iconImg = zipLoader.loadBitmap(cardEntry.icon);
                    } else {
                        iconImg = zipLoader.loadBitmap(cardEntry.wechatIcon);
                    }
                } else if ("Ali".equals(provider)) {
                    if (pos == 0 || pos == 2) {
                        iconImg = zipLoader.loadBitmap(cardEntry.icon);
                    } else {
                        iconImg = zipLoader.loadBitmap(cardEntry.zfbIcon);
                    }
                } else {
                    iconImg = zipLoader.loadBitmap(cardEntry.icon);
                }

                iconView.setImageBitmap(iconImg);
                textView.setText(cardEntry.name);
                // nameSize is divided by three and applied in dip, the same scaling as the app
                // shortcut editor, so 36 becomes 12dip.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardEntry.nameSize / 3.0f);
                textView.setTextColor(cardEntry.nameColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
