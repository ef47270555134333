/*
 * Applies a text color picked in the weather editor. It derives a matching translucent color,
 * falls back to the widget's saved colors for an empty pick, and redraws the preview.
 */
package app.widget.edit;

import android.text.TextUtils;

import com.syritra.zoo.widget.lib.activity.ZooWgtWeatherEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.WeatherWidgetConfig;
import app.widget.util.AppUtil;

public final class WeatherColorListener implements ZooColorEditView.OnItemClickListener {
    public final ZooWgtWeatherEditActivity activity;

    public WeatherColorListener(ZooWgtWeatherEditActivity a) { activity = a; }

    /**
     * textColor 0xFF336699 yields darkColor 0x66336699. The low 24 bits are kept, and the alpha
     * byte is replaced with 0x66.
     */
    @Override public void onItemClick(String color, int position) {
        ((WeatherWidgetConfig) activity.editingInfo).textColor = AppUtil.parseColorSafe(color);
        // same RGB as the text color with a fixed 0x66 alpha
        ((WeatherWidgetConfig) activity.editingInfo).darkColor = (0x66000000 | ((WeatherWidgetConfig) activity.editingInfo).textColor & 0xffffff);
        // An empty color string overrides both parsed values with the colors from wgtInfo. This
        // restores the widget's own pair, and applyInfo then redraws with whichever pair was kept.
        if (TextUtils.isEmpty(color)) {
            ((WeatherWidgetConfig) activity.editingInfo).textColor = ((WeatherWidgetConfig) activity.wgtInfo).textColor;
            ((WeatherWidgetConfig) activity.editingInfo).darkColor = ((WeatherWidgetConfig) activity.wgtInfo).darkColor;
        }
        activity.applyInfo(activity.editingInfo, false);


    }
}
