/*
 * Handles taps on the other location row of the love widget editor. It opens DialogFactory's
 * location picker once CityRepository reports the city list ready, and passes a picked value to
 * ZooWgtLoveEditActivity.applyPickedLocation with 1.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.util.CityRepository;
import app.widget.util.DialogFactory;

/** 爱情小组件 - 城市/地点行 */
 public class LoveLocation2ClickListener implements View.OnClickListener {
     public final ZooWgtLoveEditActivity activity;
    public LoveLocation2ClickListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }
     @Override
     public void onClick(View it) {
         // The picker opens only when the city list is ready. Otherwise the tap does nothing here.
         if (CityRepository.getInstance().ensureReady(this.activity)) {
             DialogFactory.showLocationPicker(this.activity, new DialogFactory.DialogCallback() {
                 // Only onValue acts. A state change or a cancel in the picker changes nothing in
                 // the activity.
                 @Override
                 public void onStateChanged(int s) {
                 }

                 @Override
                 public void onValue(String arg) {
                     // The chosen location arrives through onValue and is applied with 1.
                     // LoveLocation1ClickListener passes 0 instead.
                     ZooWgtLoveEditActivity.applyPickedLocation(LoveLocation2ClickListener.this.activity, arg, 1);
                 }

                 @Override
                 public void onCancel() {
                 }
             });
         }
     }

 }
