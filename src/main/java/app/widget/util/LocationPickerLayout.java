/*
 * Fills the location picker's custom layout with a four-column hot-city grid and its OK button. A
 * tap stores the choice in selectedCity[0], the same array that DialogFactory.showLocationPicker
 * clears when the wheels move. On OK, LocationOkListener reports that choice when it is non-empty,
 * and otherwise it falls back to the wheels. The first hot-city entry stands for the current
 * location.
 */
package app.widget.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bigkoo.pickerview.listener.CustomListener;
import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.widget.adapter.HotCityAdapter;
import app.util.StringUtils;

public class LocationPickerLayout implements CustomListener {
    public final Context context;
    public final String[] selectedCity;
    public final DialogFactory.DialogCallback callback;

    public LocationPickerLayout(Context context, String[] selectedCity, DialogFactory.DialogCallback callback) {
        this.context = context;
        this.selectedCity = selectedCity;
        this.callback = callback;
    }

    @Override
    public void customLayout(View v) {
        RecyclerView hotCityList = v.findViewById(R.id.zoo_hot_city_list);
        FrameLayout adContainer = v.findViewById(R.id.love_set_location_ad_container);
        Activity act = (Activity) this.context;
        hotCityList.setLayoutManager(new GridLayoutManager(this.context, 4));

        HotCityAdapter adapter = new HotCityAdapter(R.layout.zoo_wgt_hotcity_list_item);
        hotCityList.setAdapter(adapter);
        // Items come from the zoo_hot_city string array, cloned before wrapping so the adapter
        // gets its own array.
        adapter.setNewData(Arrays.asList(v.getContext().getResources().getStringArray(R.array.zoo_hot_city).clone()));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int i) {
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                // Position 0 resolves the current location: the cached city and district when a
                // city is known, otherwise a fresh location request.
                if (i == 0) {
                    String city = LocationHelper.getInstance().getCity();
                    // An empty cached district triggers fetchLastKnownLocation before district is
                    // read on the next line.
                    if (TextUtils.isEmpty(LocationHelper.getInstance().district)) {
                        // 刷新缓存
                        LocationHelper.fetchLastKnownLocation();
                    }
                    String district = LocationHelper.district;
                    if (TextUtils.isEmpty(city)) {
                        // Earlier callbacks are cleared so only this one receives the update. It
                        // stores province and city later, asynchronously, so an OK tapped before
                        // then finds whatever pick was stored before.
                        ArrayList<LocationHelper.LocationCallback> callbacks = LocationHelper.getInstance().callbacks;
                        if (callbacks != null) {
                            callbacks.clear();
                        }
                        LocationHelper.getInstance().startLocationUpdates(LocationPickerLayout.this.context, new LocationHelper.LocationCallback() {
                            @Override
                            public void onAddressUpdated(String fullAddress, String province, String city) {
                                LocationPickerLayout.this.selectedCity[0] = StringUtils.joinWith(province, ",", city);
                            }
                        });
                    } else {
                        LocationPickerLayout.this.selectedCity[0] = StringUtils.joinWith(city, ",", district);
                    }
                } else {
                    // Other positions store the city name alone, without a comma-joined second
                    // part.
                    LocationPickerLayout.this.selectedCity[0] = adapter.getData().get(i);
                }
            }
        });

        // The love_title_ok view confirms; LocationOkListener reports the pick and dismisses the
        // picker.
        TextView ivCancel = v.findViewById(R.id.love_title_ok);
        ivCancel.setOnClickListener(new LocationOkListener(this));
    }
}
