/*
 * Adds an appointment card to the end of the element list when the returned online time is still
 * in the future; an empty response only logs.
 */
package app.home.page;

import android.util.Log;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppointmentData;
import app.widget.model.WidgetItem;

import java.util.List;

import zoo.widget.util.WidgetUtilsKt;

public class AppointmentCallback implements ApiClient.ObjectCallback {
    public final ElementListFragment fragment;

    public AppointmentCallback(ElementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseParser object) {
        AppointmentData data = (AppointmentData) object;
        long daysLeft = WidgetUtilsKt.daysUntilDate(data.onlineTime);
        // Only a positive day count adds the card, so a date today or already past (0 or less) is
        // ignored.
        if (daysLeft > 0) {
            WidgetItem el = new WidgetItem(2, data);
            fragment.elementAdapter.getData().add(el);
            fragment.elementAdapter.notifyItemInserted(fragment.elementAdapter.getData().size() - 1);
            List<WidgetItem> elements = fragment.elementAdapter.getData();
            // When the new card is the only item, for example because the list was empty before,
            // the adapter also gets a full refresh on top of the insert notice.
            if ((elements != null ? elements.size() : 0) == 1) {
                fragment.elementAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEmpty() {
        Log.i("WtFragment", "no appointment data");
    }
}
