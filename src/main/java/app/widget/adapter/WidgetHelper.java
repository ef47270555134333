/*
 * Opens a widget style from a page item, at once if its package is cached or after a download.
 * open checks the cache path. A hit reports right away; a miss with a file URL starts a download,
 * and the download's completion reads the same values back from its bundle and reports them. Each
 * report ends in one event passed to the controller's callback.
 */
package app.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridLayout;

import app.util.lazy.IntentExtras;
import app.widget.bean.PageInfoData.PageItemData;
import app.widget.model.WidgetViewItem;
import app.widget.util.DownloadHelper;
import app.widget.util.WidgetUtils;
import app.widget.zoo.ZooWidgetController;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class WidgetHelper {

    public Context context = null;
    public GridLayout gridLayout = null;
    public List<WidgetViewItem> items = new ArrayList<WidgetViewItem>();
    public long pendingId;
    public DownloadHelper receiver = null;

    public WidgetHelper(Context t, GridLayout gridLayout) {
        this.context = t;
        this.gridLayout = gridLayout;

        // One download helper is built per instance, with this context. Its callback ignores
        // progress and reports only when a non-null bundle arrives.
        receiver = new DownloadHelper(t, new DownloadHelper.DownloadCallback() {
            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                if (bundle != null) {
                    // The bundle values are read by key and passed in the order open uses:
                    // categoryId, zooWidgetId, layoutId, lockStatus, prevUrl, then the package
                    // path.
                    reportEvent(WidgetHelper.this,
                            bundle.getInt("2"),
                            bundle.getLong("3"),
                            bundle.getLong("1"),
                            bundle.getInt("5"),
                            bundle.getString("6"),
                            bundle.getString("4"));
                }
            }

        });
    }

    /**
     * A style already downloaded opens at once; otherwise its package is downloaded first and the
     * editor opens from onComplete. A style with no file URL is ignored.
     */
    public void open(PageItemData item) {
        // The cache path depends only on the style id, so a package downloaded once is found here
        // on later opens.
        String zipCachePath = WidgetUtils.getZipCachePath(context, item.zooWidgetId);
        if (WidgetUtils.fileExists(zipCachePath)) {
            reportEvent(this, item.categoryId, item.zooWidgetId, item.layoutId, item.lockStatus, item.prevUrl, zipCachePath);
        } else if (!TextUtils.isEmpty(item.fileUrl)) {
            receiver.downloadFile(item.fileUrl, WidgetUtils.getResDirPath(context), WidgetUtils.getZipFileName(item.zooWidgetId),
                    item.categoryId, item.zooWidgetId, item.layoutId, item.lockStatus, item.prevUrl);
        }
    }

    // Forwards the event to the controller's callback, tagged with the home page as its source
    public static void reportEvent(WidgetHelper helper, int cid, long zwid, long lid, int locktype, String imgurl, String path2) {
        // The controller singleton's callback is read on each call, so it has to be set before any
        // report; if it is null, onEvent throws.
        ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
        // A new extras object is filled on each call, so reports share no state.
        IntentExtras extras = new IntentExtras();
        extras.cid = cid;
        extras.zwid = zwid;
        extras.lockStatus = locktype;
        extras.zwPreUrl = imgurl;
        extras.lid = lid;
        extras.stylePath = path2;
        extras.from = 0;
        extras.fromName = HomeActivity.class.getSimpleName();
        callback.onEvent(extras);
    }

}
