/*
 * Close listener that drops the static banner reference held in PickerDialogs.
 */
package app.ads;

public class ClearBannerOnClose implements AdCloseListener {
    @Override
    public void onAdClose() {
        PickerDialogs.banner = null;
    }
}
