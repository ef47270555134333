/*
 * Colour-picker handler for the love widget. It parses the chosen hex once and writes that colour
 * into both the day colour and the unit colour of the editing config's title info, then reapplies
 * the config.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.InfoWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;

/** 爱情小组件 - 天数/单位颜色 */
 public final class LoveBackgroundColorListener implements ZooColorEditView.OnItemClickListener {
     public final ZooWgtLoveEditActivity activity;

     public LoveBackgroundColorListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(String colorHex, int index) {
         ZooWgtLoveEditActivity act = activity;
         int c = AppUtil.parseColorSafe(colorHex);
         // editingInfo is cast to InfoWidgetConfig; a config of another type throws
         // ClassCastException before either colour is written.
         WidgetConfig cfg = act.editingInfo;
         ((InfoWidgetConfig) cfg).titleInfo.dayColor = c;
         cfg = act.editingInfo;
         ((InfoWidgetConfig) cfg).titleInfo.unitColor = c;
         cfg = act.editingInfo;
         act.applyInfo((WidgetConfig) cfg, false);
     }

 }
