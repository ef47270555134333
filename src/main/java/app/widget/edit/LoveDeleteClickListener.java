/*
 * Click handler that calls the love edit activity's static requestPickImage, passing the activity
 * and request code 101.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

 public class LoveDeleteClickListener implements View.OnClickListener {
     public final ZooWgtLoveEditActivity activity;

     public LoveDeleteClickListener(ZooWgtLoveEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View it) {
         ZooWgtLoveEditActivity.requestPickImage(this.activity, 101);
     }

 }
