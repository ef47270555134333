/*
 * Single callback that the ad listeners here fire when an ad closes or fails.
 */
package app.ads;

public interface AdCloseListener {
    void onAdClose();
}
