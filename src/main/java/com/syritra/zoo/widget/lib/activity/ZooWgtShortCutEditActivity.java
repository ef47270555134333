/*
 * Shortcut-widget editor built on the base edit screen. It picks one of two preview layouts by
 * layout id and keeps an editable ShortCutInfo copy of the original data. On save it writes that
 * copy, along with a fresh thumbnail, into the widget record before the base class binds the
 * widget.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.os.Bundle;

import com.syritra.zoo.widget.core.wgt.ZooWgtCtrl;
import com.syritra.zoo.widget.core.wgt.ZooWidgetInfo;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.bean.BaseInfo;
import com.syritra.zoo.widget.lib.bean.ShortCutInfo;
import com.syritra.zoo.widget.lib.data.parser.ZooWgtInfoUtil;
import com.syritra.zoo.widget.lib.utils.FileUtil;

public class ZooWgtShortCutEditActivity extends ZooWgtEditBaseActivity {

    private long mLayoutid;
    private ShortCutInfo mEditInfo;   // 编辑针对的小组件对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutid = mIntentParam.getLayoutId();
        // Any other layout id leaves the preview area empty and mWgtPreView null.
        if (mLayoutid == ZOO_SHORTCUT_A_4X2) {
            addWgtView(R.layout.zoo_wgt_shortcut_edit_activity_a);
        } else if (mLayoutid == ZOO_SHORTCUT_B_4X2) {
            addWgtView(R.layout.zoo_wgt_shortcut_edit_activity_b);
        }
        // Created here, before onResume triggers initData, so both updateWgtUI overloads can use
        // it.
        mEditInfo = new ShortCutInfo();
    }

    @Override
    protected void updateWgtUI(BaseInfo baseInfo, boolean isNewInfo) {
        if (baseInfo != null) {
            // Only new info is copied, through its JSON form. The other overload passes false so
            // that mEditInfo is not copied onto itself.
            if (isNewInfo) {
                mEditInfo.fromJson(baseInfo.toJson());
            }
        }
    }

    @Override
    protected void updateWgtUI(ZooWidgetInfo widgetInfo) {
        mOriInfo = widgetInfo.getZooWidgetData(ShortCutInfo.class);
        // When no style path arrived, the saved widget's resource path is used instead.
        if (mWgtInfoUtil == null && mOriInfo != null) {
            mWgtInfoUtil = new ZooWgtInfoUtil(mOriInfo.resPath, (int) mIntentParam.getLayoutId());
        }
        if (mOriInfo != null) {
            mEditInfo.fromJson(mOriInfo.toJson());
        }
        updateWgtUI(mEditInfo, false);
    }

    @Override
    protected void handleSaveBtClick() {
        // 点击保存更新解析完后数据
        if (mWidgetInfo == null) {
            // A record is created when none was found at onCreate. This runs before super, so the
            // base class binds the updated record.
            mWidgetInfo = ZooWgtCtrl.getInstance().createNewWidget(mIntentParam.getLayoutId(), mIntentParam.getZooWidgetId());
        }
        if (mWidgetInfo != null) {
            // 更新预览图
            mEditInfo.preImgPath = FileUtil.createAndSaveThumbnail(this, mWgtPreView, mWidgetInfo.getZooWidgetUuid());
            mWidgetInfo.loadZooWidgetData(ShortCutInfo.class);
            mWidgetInfo.getZooWidgetData().fromJson(mEditInfo.toJson());
            // 更新小组件数据
            ZooWgtCtrl.getInstance().updateZooWidgetData(mWidgetInfo);
        }
        super.handleSaveBtClick();
    }
}
