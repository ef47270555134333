/*
 * Starts a manual update check from the options page. It fills an UpdateConfig from ServerConfig
 * values, the channel, a download directory and a FileProvider authority. It then gets an
 * UpdateManager for that config, stores it on the activity and calls checkUpdate with
 * OptionUpdateCallback. Any exception is printed and swallowed, and "updating_version_click" is
 * tracked in every case.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import com.update.sdk.UpdateConfig;
import app.net.repo.ServerConfig;
import app.update.UpdateManager;
import zoo.widget.util.WidgetUtilsKt;

import java.io.File;

public class UpdateClickListener implements View.OnClickListener {

    public final OptionActivity activity;

    public UpdateClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Updates are downloaded into a "download" folder under the app's internal files
            // directory.
            File downloadDir = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "download");
            String channel = WidgetUtilsKt.getZooChannel(activity);
            // A null channel is sent as an empty string.
            if (channel == null) {
                channel = "";
            }
            // The authority is the package name plus ".download"; for example, package a.b gives
            // "a.b.download".
            String authority = activity.getPackageName() + ".download";
            UpdateConfig config = new UpdateConfig();
            config.appId = ServerConfig.updateAppId;
            config.appKey = ServerConfig.updateAppKey;
            config.appSecret = ServerConfig.updateAppSecret;
            config.appIv = ServerConfig.updateAppIv;
            config.userId = null;
            config.product = "zooWidget";
            config.channel = channel;
            config.versionName = null;
            config.updateUrl = ServerConfig.url("/upd/v3");
            config.downloadDir = downloadDir;
            config.fileProviderAuthority = authority;
            config.showNotification = true;
            activity.updateManager = UpdateManager.getInstance(activity, config);
            // If getInstance returns null, no check runs, but the click is still tracked.
            if (activity.updateManager != null) {
                activity.updateManager.checkUpdate(new OptionUpdateCallback(activity));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        OptionActivity.trackEvent(activity, "updating_version_click");
    }
}
