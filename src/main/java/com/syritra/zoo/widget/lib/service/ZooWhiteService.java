/*
 * Runs as a started service that promotes itself to the foreground on every onStartCommand,
 * posting a minimal-importance notification whose tap opens HomeActivity. The notification is
 * rebuilt and startForeground is called with the same id, 1000, on each start. Repeated starts
 * therefore replace one notification rather than adding more.
 */
package com.syritra.zoo.widget.lib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.widget.util.AppUtil;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

public class ZooWhiteService extends Service {

    public static final String TAG = ZooWhiteService.class.getSimpleName();

    public ZooWhiteService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "ZooWhiteService->onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WhiteService->onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "ZooWhiteService->onStartCommand");
        // The single-argument builder has no channel. On Android O and later the channel id is
        // attached below, before build, because a notification without a channel is not shown
        // there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.zoo_launcher);
        // The title is the app's visible label, and the body text comes from a string resource
        // read through AppUtil.getStringSafe.
        builder.setContentTitle(getPackageManager().getApplicationLabel(getApplicationInfo()).toString());
        builder.setContentText(AppUtil.getStringSafe(this, R.string.zoo_keep_live_notification_title));
        builder.setContentInfo("Content Info");
        builder.setWhen(System.currentTimeMillis());

        Intent intent1 = new Intent(this, HomeActivity.class);
        // The FROM_NAME extra carries this service's tag plus a suffix, marking where the
        // HomeActivity launch came from.
        intent1.putExtra("FROM_NAME", TAG+"_保活通知");
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on later starts
        // and replaces its extras instead of creating another one.
        PendingIntent pIntent = PendingIntent.getActivity(this, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        // The channel is registered again on each start. Re-creating an existing id leaves the
        // user's settings for that channel unchanged. IMPORTANCE_MIN, no badge and secret
        // lock-screen visibility keep the notification as unobtrusive as the platform allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//创建NotificationChannel
            NotificationChannel channel = new NotificationChannel("zoo_wgt_channel_id", "zoo_wgt_channel_name", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId("zoo_wgt_channel_id");
        }
        Notification notification = builder.build();
        // Assigning defaults overwrites whatever defaults the builder set, leaving only the sound
        // default. On O and later, sound is governed by the channel instead.
        notification.defaults = Notification.DEFAULT_SOUND;
        startForeground(1000, notification);
        // For current target SDKs the base implementation returns START_STICKY, so the system may
        // restart the service after killing it and call this method again with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

}
