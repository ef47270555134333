/*
 * Writes each picked background item into index zero of a caller-supplied array, so the caller
 * reads the latest choice there.
 */
package app.ads;

import app.data.CloudBgItem;

public class ArrayHolderCallback implements PickerDialogs.CloudBgCallback {
    public final CloudBgItem[] holders;

    public ArrayHolderCallback(CloudBgItem[] holders) {
        this.holders = holders;
    }

    @Override
    public void call(CloudBgItem data) {
        holders[0] = data;
    }
}
