/*
 * Shows a row of widget previews and turns a tap on one into a request to add that widget. Each
 * bound item shows its name, free tag and image. A tap is throttled and checked against a
 * 100-widget cap. It then either adds the widget at once from a file already downloaded, or starts
 * a download through adLoader, whose completion callback calls addWidget with the same values read
 * back from a Bundle.
 */
package app.widget.wt;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.AdSdkPlatform;
import app.ads.DownloadHelper;

import app.core.edit.EditParams;
import app.core.element.Element;
import app.core.element.ElementManager;

import app.stats.EventReporter;

import app.widget.model.SizedWidgetItem;

import app.widget.util.WidgetUtils;

import c.c.a.b_2;
import c.d.a.a.a.a_2;
import c.d.a.a.a.c_2;
import c.d.a.a.a.e_2;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.util.List;

public class WtGridAdapter extends a_2 {

    /**
     * Built on the first onCreateViewHolder call and reused for each later download started by a
     * click.
     */
    public DownloadHelper adLoader = null;
    /**
     * Time of the last accepted click in milliseconds; it starts at zero, so the first click
     * always passes the 800 ms check.
     */
    public long lastClickTime;

    public WtGridAdapter(List data) {
        super((List) null);
        super.k(1, R.layout.zoo_wt_pre_item_2x2);
        super.k(2, R.layout.zoo_wt_pre_item_4x2);
        super.k(3, R.layout.zoo_wt_pre_item_4x4);
        super.k(4, R.layout.zoo_wt_pre_item_full);
        b = new c_2.c_3() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                // With lastClickTime at 10,000 ms, a tap at 10,500 ms is dropped and one at 10,800
                // ms goes through. Dropped taps and the limit case return before lastClickTime is
                // set, so they do not restart the window.
                if (System.currentTimeMillis() - lastClickTime < 800) {
                    Log.e("WtGridAdapter", "click time is too short, so return.");
                    return;
                }
                // Once the manager already holds 100 widgets, a toast is shown and nothing is
                // added, downloaded or reported.
                if (ElementManager.getInstance().widgets.size() >= 100) {
                    AdSdkPlatform.showToast(WtGridAdapter.this.j, R.string.zoo_my_widget_limit);
                    return;
                } else {
                    Element element = ((SizedWidgetItem) WtGridAdapter.this.m.get(position)).item;
                    String downloadDir = AdSdkPlatform.getDownloadDir(WtGridAdapter.this.j);
                    String fileName = AdSdkPlatform.getFileName(element.id);
                    String filePath = AdSdkPlatform.getFilePath(WtGridAdapter.this.j, element.id);
                    // A file already at the element's path is used directly; otherwise the
                    // download's completion adds the widget later. With no file and an empty
                    // downloadUrl nothing is added, yet the click is still reported.
                    if (AdSdkPlatform.fileExists(filePath)) {
                        WtGridAdapter.addWidget(WtGridAdapter.this, element.type, element.id, element.code, element.freeTag, element.imageUrl, filePath);
                    } else if (!TextUtils.isEmpty(element.downloadUrl)) {
                        WtGridAdapter.this.adLoader.download(element.downloadUrl, downloadDir, fileName, element.type, element.id, element.code, element.freeTag, element.imageUrl);
                    }

                    String typeName = WidgetUtils.getTypeName((int) element.code);
                    String elementLabel = element.name + "/" + element.id;
                    String price = WidgetUtils.getComponentName(WidgetUtils.getSizeLevel(element.code));
                    EventReporter.getInstance().reportEvent("Element_click", "Homepage_ele_page", typeName, elementLabel, price, null, null);
                }

                lastClickTime = System.currentTimeMillis();
            }
        };
    }

    /**
     * Fills EditParams from the element's values, with kind 0 and the home activity's simple class
     * name as source, and hands them to the shared editor; used by both the click path and the
     * download callback.
     */
    public static void addWidget(WtGridAdapter adapter, int type, long id, long code, int freeTag, String imageUrl, String path) {
        ElementManager.ElementEditor editor = ElementManager.getInstance().editor;
        EditParams params = new EditParams();
        params.type = type;
        params.widgetId = id;
        params.sizeLevel = code;
        params.path = path;
        params.freeTag = freeTag;
        params.imageUrl = imageUrl;
        params.kind = 0;
        params.source = HomeActivity.class.getSimpleName();
        editor.add(params);
    }

    @Override
    public void k(int itemType, int layoutResId) {
        super.k(itemType, layoutResId);
    }

    @Override
    public void a(e_2 holder, Object obj) {
        SizedWidgetItem sizedItem = (SizedWidgetItem) obj;
        // View types 1 to 4 bind the same three views; any other type is left unbound.
        switch (holder.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                holder.x(R.id.pre_name, sizedItem.item.name);
                ((ImageView) holder.u(R.id.iv_free_tag)).setVisibility(sizedItem.item.freeTag == 2 ? View.VISIBLE : View.GONE);

                // A failure while loading the preview image only prints its stack trace, so the
                // name and free tag stay bound.
                try {
                    b_2.e(this.j).m(sizedItem.item.imageUrl).w((ImageView) holder.u(R.id.pre_img));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public e_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null check keeps one DownloadHelper per adapter even though this runs for every new
        // view holder.
        if (adLoader == null) {
            adLoader = new DownloadHelper(parent.getContext(), new DownloadHelper.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // A null bundle adds nothing; otherwise type, id, code, free tag, image URL
                    // and file path are read back under their numbered keys.
                    if (bundle != null) {
                        addWidget(WtGridAdapter.this, bundle.getInt("2"), bundle.getLong("3"), bundle.getLong("1"), bundle.getInt("5"), bundle.getString("6"), bundle.getString("4"));
                    }
                }
            });
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
