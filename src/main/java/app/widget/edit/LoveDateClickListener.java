/*
 * Click handler for the love widget's start-date row. It opens the date picker and sends the
 * chosen value to a new LoveDateCallback bound to the same activity.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.util.DialogFactory;

/** 爱情小组件 - 起始日期行 */
 public final class LoveDateClickListener implements View.OnClickListener {
     public final ZooWgtLoveEditActivity activity;

     public LoveDateClickListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onClick(View it) {
         ZooWgtLoveEditActivity act = activity;
         DialogFactory.showDatePicker(act, new LoveDateCallback(act));
     }

 }
