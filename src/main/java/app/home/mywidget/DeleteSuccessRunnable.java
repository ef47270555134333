/*
 * Runs on the main handler after an element is deleted: it shows the success toast, then rebuilds
 * the fragment's widget buckets and refreshes its adapter, printing any exception.
 */
package app.home.mywidget;

import app.ads.AdSdkPlatform;

import com.syritra.zoo.widget.lib.R;

public class DeleteSuccessRunnable implements Runnable {
    public final MyWidgetFragment fragment;

    public DeleteSuccessRunnable(MyWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AdSdkPlatform.showToast(fragment.context, R.string.zoo_delete_widget_success);
        try {
            fragment.refreshWidgets();
            fragment.adapter.refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
