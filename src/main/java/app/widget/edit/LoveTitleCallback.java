/*
 * Stores the text entered in the love widget's title dialog in the editing config and copies it
 * into both the title input field and the title text view.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.model.InfoWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.DialogFactory;

/**
 * onValue carries the text entered in the title dialog. The other two callbacks do
 * nothing.
 */
public class LoveTitleCallback implements DialogFactory.DialogCallback {
    public final ZooWgtLoveEditActivity activity;
    public LoveTitleCallback(ZooWgtLoveEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int s) {
    }

    @Override
    public void onValue(String arg) {
        ZooWgtLoveEditActivity act = activity;
        String result = arg;
        // A failed cast or view update is printed, not thrown. Because the config is written
        // first, a later failure leaves the config changed while the views keep their old text.
        try {
            WidgetConfig cfg = act.editingInfo;
            ((InfoWidgetConfig) cfg).titleInfo.title = result;
            act.titleInput.setText((result));
            act.titleText.setText(result);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
