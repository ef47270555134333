/*
 * Colour-picker handler for the love widget that writes the parsed colour into the title info's
 * titleColor and reapplies the editing config.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.InfoWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;

/** 爱情小组件 - 标题文字颜色 */
 public final class LoveColorListener implements ZooColorEditView.OnItemClickListener {
     public final ZooWgtLoveEditActivity activity;

     public LoveColorListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(String colorHex, int index) {
         ZooWgtLoveEditActivity act = activity;
         int c1 = AppUtil.parseColorSafe(colorHex);
         WidgetConfig cfg1 = act.editingInfo;
         ((InfoWidgetConfig) cfg1).titleInfo.titleColor = c1;
         cfg1 = act.editingInfo;
         // The field write alone only changes the config. applyInfo hands the edited config back
         // to the activity, with the same false flag the other colour handlers pass.
         act.applyInfo((WidgetConfig) cfg1, false);
     }

 }
