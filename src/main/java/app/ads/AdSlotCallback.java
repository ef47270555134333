/*
 * Stores the background item picked in the picker into slot zero of the owning
 * ViewPagerAdListener's shared adHolder array.
 */
package app.ads;

import app.data.CloudBgItem;

public class AdSlotCallback implements PickerDialogs.CloudBgCallback {
    public final ViewPagerAdListener owner;

    public AdSlotCallback(ViewPagerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(CloudBgItem data) {
        owner.adHolder[0] = data;
    }
}
