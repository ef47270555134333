/*
 * Location callback that stores the reported province on the activity. It then picks, as the
 * recommended health code, the first name in the activity's list that starts with the province's
 * first two characters. The city and district are ignored.
 */
package app.widget.edit;

import android.util.Log;

import app.util.StringUtils;
import app.widget.util.LocationHelper;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

/**
 * 省份选择监听器
 * 
 * 作用：处理地址更新回调
 * 核心功能：当地址更新时更新当前省份，并按省份名前两个字匹配推荐健康码的索引和名称
 */
public class ProvinceSelectListener implements LocationHelper.LocationCallback {
    public final ZooWgtShortCutBEditActivity activity;

    public ProvinceSelectListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAddressUpdated(String province, String city, String district) {
        activity.currentProvince = province;
        Log.d("ZooWgtShortCutBEdi", StringUtils.newBuilder("mCurProvince=").append(activity.currentProvince).toString());
        // A province shorter than two characters makes substring throw. In that case
        // currentProvince is already updated but the recommendation is left unchanged.
        String provincePrefix = activity.currentProvince.substring(0, 2);
        Log.d("ZooWgtShortCutBEdi", "provincePrefix=" + provincePrefix);
        for (int index = 0; index < activity.healthCodeNames.length; index++) {
            String option = activity.healthCodeNames[index];

            // For example, province "ABCD" gives prefix "AB" and selects the first name starting
            // with "AB". The break keeps only the first match, and with no match the previous
            // index and name stay as they were.
            if (option.startsWith(provincePrefix)) {
                activity.recommendedHealthCodeIndex = index;
                activity.recommendedHealthCodeName = option;
                // The label is null-checked, so this callback can run before the label exists; the
                // recommendation fields are set either way.
                if (activity.healthCodeOpenText != null) {
                    activity.healthCodeOpenText.setText(option);
                }
                break;
            }
        }
    }
}
