/*
 * Tracks the device's coarse address (province, city, district) in static fields shared by every
 * caller. startLocationUpdates stores the context, adds a callback and registers one static
 * listener with the network and GPS providers. Each fix is reverse-geocoded by updateAddress and
 * then pushed to every registered callback. getCity can instead fill the fields on demand from the
 * most accurate last known location. Geocoding uses the static context, which startLocationUpdates
 * sets.
 */
package app.widget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    /**
     * These start empty and can become null when the geocoder reports no locality, admin area or
     * sub-locality for a fix.
     */
    public static String city = "";
    public static String province = "";
    public static String district = "";
    public static LocationHelper instance;
    public static LocationManager locationManager;
    public static ArrayList<LocationCallback> callbacks;
    public static Context context;

    /**
     * Each construction replaces the shared callbacks list; getInstance constructs only once, so
     * registered callbacks are kept.
     */
    public LocationHelper() {
        callbacks = new ArrayList<LocationCallback>();
    }

    /**
     * Asks for at most one address. On an IOException or an empty list the previous values stay;
     * otherwise each field is assigned from the result, null included.
     */
    public static void updateAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addressList != null) {
            for (Address address : addressList) {
                city = address.getLocality();
                province = address.getAdminArea();
                district = address.getSubLocality();
            }
        }
    }

    /**
     * Creates the instance on the first call, which also creates the callbacks list used by
     * startLocationUpdates and the listener.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Picks, among enabled providers, the last known fix with the smallest accuracy radius, then
     * geocodes it. For example, network at 50 m and GPS at 12 m gives the GPS fix. Without a
     * manager or any fix, nothing changes.
     */
    public static void fetchLastKnownLocation() {
        if (locationManager == null && context != null) {
            locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        }
        if (locationManager == null) return;
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // Either fine or coarse permission is enough; the method stops only when both are
            // denied.
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_DENIED) {
                return;
            }
            @SuppressLint("MissingPermission") Location position =
                    locationManager.getLastKnownLocation(provider);
            if (position == null) {
                continue;
            }
            if (bestLocation == null) {
                bestLocation = position;
            } else {
                if (position.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = position;
                }
            }
        }
        if (bestLocation != null) {
            updateAddress(bestLocation.getLatitude(), bestLocation.getLongitude());
        }
    }

    /**
     * Fetches synchronously only when city is null or empty, and can still return an empty or null
     * value if no fix or address is found.
     */
    public String getCity() {
        if (TextUtils.isEmpty(city)) {
            fetchLastKnownLocation();
        }
        return city;
    }

    public static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("LocationUtil", String.format("location: longitude: %f, latitude: %f",
                    location.getLongitude(), location.getLatitude()));
            updateAddress(location.getLatitude(), location.getLongitude());
            // Notifies in registration order with arguments (province, city, district); a callback
            // added twice is called twice.
            for (LocationCallback callback : callbacks) {
                callback.onAddressUpdated(province, city, district);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("LocationUtil", "onStatusChanged status = " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("LocationUtil", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LocationUtil", "onProviderDisabled");
        }
    };

    /**
     * The context and callback are stored before any check, so the callback stays registered even
     * when this returns false. Returns true once both providers have been requested.
     */
    @SuppressLint("MissingPermission")
    public boolean startLocationUpdates(Context ctx, LocationCallback callback) {
        context = ctx;
        callbacks.add(callback);
        if (locationManager == null) {
            locationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
            if (locationManager == null) {
                return false;
            }
        }
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_DENIED) {
            Log.d("LocationUtil", "missing permissions");
            return false;
        }
        // The interval is 1000 * 3600 * 4 = 14,400,000 ms (four hours) and the minimum distance is
        // 1000 m; both providers share the same listener.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                1000 * 3600 * 4, 1000.0f, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                1000 * 3600 * 4, 1000.0f, locationListener);
        return true;
    }

    public interface LocationCallback {
        void onAddressUpdated(String province, String city, String district);
    }
}
