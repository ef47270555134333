package app.ads;

import app.widget.util.DialogFactory;

/**
 * Drops the static reference to the hint dialog's ad container once the ad closes.
 */
public class ClearLoadingOnClose implements AdCloseListener {
    @Override
    public void onAdClose() {
        DialogFactory.adContainer = null;
    }
}
