/*
 * Sends a "service_running" tracking event at most once per calendar day, and only while online.
 * The time of the last report is kept in preferences, read through the service's static instance,
 * and compared with midnight today.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.content.Context;

import zoo.widget.util.WidgetUtilsKt;
import app.widget.util.WidgetUtils;
import app.track.TrackManager;
import app.zoo.track.TrackInfo;

import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;

import java.util.Calendar;

public class ServiceRunReporter implements Runnable {
    public ServiceRunReporter(ZooWallpaperService zooWallpaperService) {
    }

    @Override
    public void run() {
        // start of today
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        // Example: a report stored yesterday evening is earlier than today's midnight, so the
        // first online run today reports and stores the current time. Later runs today find a
        // newer value and do nothing.
        long timeInMillis = instance.getTimeInMillis();
        if (WidgetUtils.isOnline(ZooWallpaperService.instance) && ZooWallpaperService.instance.getSharedPreferences("wallpapar_service_run", Context.MODE_PRIVATE).getLong("service_run_state_time", 0L) < timeInMillis) {
            TrackManager trackManager = TrackManager.getInstance();
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.fillFromDeviceInfo(trackManager.deviceInfoProvider);
            trackInfo.event = "service_running";
            trackManager.dispatch(trackInfo);
            WidgetUtilsKt.putPrefLong(ZooWallpaperService.instance, "wallpapar_service_run", "service_run_state_time", System.currentTimeMillis());
        }
    }
}
