package app.ads;

/**
 * Drops the static pending dialog reference once the ad closes.
 */
public class ClearLoadingOnClose implements AdCloseListener {
    @Override
    public void onAdClose() {
        PickerDialogs.pendingDialog = null;
    }
}
