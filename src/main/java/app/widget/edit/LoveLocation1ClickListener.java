/*
 * Handles taps on one location row of the love widget editor. Once CityRepository says the city
 * list is ready, DialogFactory's location picker opens. A picked value is handed to
 * ZooWgtLoveEditActivity.applyPickedLocation with 0.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.util.CityRepository;
import app.widget.util.DialogFactory;

 public class LoveLocation1ClickListener implements View.OnClickListener {
     public final ZooWgtLoveEditActivity activity;
     public LoveLocation1ClickListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }
     @Override
     public void onClick(View it) {
         // The picker opens only when the city list is ready. Otherwise the tap does nothing here.
         if (CityRepository.getInstance().ensureReady(this.activity)) {
             DialogFactory.showLocationPicker(this.activity, new DialogFactory.DialogCallback() {
                 // onStateChanged and onCancel are left empty, so closing the picker or a state
                 // change leaves the activity as it was.
                 @Override
                 public void onStateChanged(int s) {
                 }

                 @Override
                 public void onValue(String arg) {
                     // The chosen location arrives through onValue and is applied with 0.
                     // LoveLocation2ClickListener passes 1 instead.
                     ZooWgtLoveEditActivity.applyPickedLocation(LoveLocation1ClickListener.this.activity, arg, 0);
                 }

                 @Override
                 public void onCancel() {
                 }
             });
         }
     }

 }
