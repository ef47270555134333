/*
 * Shows widget style previews as cards whose layout depends on the item type (2x2, 4x2, 4x4 or
 * full), each with a name and an image loaded through Glide. Tapping a card opens the edit page.
 * If a zip for the style's layout id is already cached, that file is used at once; otherwise the
 * style file is downloaded while a loading dialog is shown. The download callbacks post messages
 * to a main-looper handler, which closes the dialog and either opens the editor with the
 * downloaded path or shows a failure toast. The dialog field is shared between download and that
 * handler.
 */
package com.syritra.zoo.widget.lib.adapter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.core.net.ZooDownload;
import com.syritra.zoo.widget.core.wgt.ZooWgtCtrl;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.bean.WtPreItemBean;
import com.syritra.zoo.widget.lib.data.PageInfoData;
import com.syritra.zoo.widget.lib.utils.WgtDialogUtil;
import app.widget.util.WidgetUtils;

import java.io.File;
import java.util.List;

public class WtStylePreviewAdapter extends BaseMultiItemQuickAdapter<WtPreItemBean, BaseViewHolder> {
    /**
     * Message codes sent from the download listener to MyHandler as Message.what.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_FAILED = 3;
    /**
     * Bundle keys that carry a style's ids and file path from the success callback to the handler.
     * They only have to differ from one another.
     */
    private static final String KEY_LAYOUT_ID = "1";
    private static final String KEY_CATEGORY_ID = "2";
    private static final String KEY_COMPONENT_ID = "3";
    private static final String KEY_DEST_FILE_FULL_PATH = "4";
    /**
     * Created in the constructor, so it exists before any tap can start a download.
     */
    private MyHandler mHandler;
    /**
     * Set when a download starts and dismissed by the handler on success or failure. It stays null
     * until the first download.
     */
    private Dialog mLoadingDialog = null;


    public WtStylePreviewAdapter(List<WtPreItemBean> data) {
        super(data);
        mHandler = new MyHandler();
        // 1: 2x2, 2: 4x2, 3: 4x4, 4: full
        addItemType(1, R.layout.zoo_wt_pre_item_2x2);
        addItemType(2, R.layout.zoo_wt_pre_item_4x2);
        addItemType(3, R.layout.zoo_wt_pre_item_4x4);
        addItemType(4, R.layout.zoo_wt_pre_item_full);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks up the tapped item in this adapter's own data by the position the listener
                // receives.
                WtPreItemBean item = WtStylePreviewAdapter.this.getData().get(position);
                PageInfoData.PageSubItemData data = item.getData();
                String resDir = WidgetUtils.getResDirPath(getContext());
                String resFileName = WidgetUtils.getZipFileName(data.layoutId);
                String resFile = WidgetUtils.getZipCachePath(getContext(), data.layoutId);
                // On a cache hit, the download is skipped and the editor opens with the cache
                // path.
                if (WidgetUtils.fileExists(resFile)) {
                    navigateToEdit(data.categoryId, data.zooWidgetId, data.layoutId, resFile);
                } else {
                    // With no cached zip and a null or empty file URL, the tap does nothing.
                    if (!TextUtils.isEmpty(data.fileUrl)) {
                        download(data.fileUrl, resDir, resFileName, data.categoryId, data.zooWidgetId, data.layoutId);
                    }
                }
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, WtPreItemBean item) {
        int type = helper.getItemViewType();
        // Only the four preview view types are bound; any other type keeps its inflated layout.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            helper.setText(R.id.pre_name, item.getData().name);
            // Any Throwable from Glide is printed and swallowed, and the name set above is kept.
            try {
                Glide.with(getContext())
                        .load(item.getData().prevUrl)
                        .into((ImageView) helper.getView(R.id.pre_img));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading dialog, then downloads url into destFileDir/fileName. The listener
     * captures the ids, so the handler can open the editor for the same style.
     */
    private void download(String url, String destFileDir, String fileName, int categoryId, long zooWidgetId, long layoutId) {
        mLoadingDialog = WgtDialogUtil.showLoadingDialog(getContext(), getContext().getResources().getString(R.string.zoo_res_loading));
        ZooDownload.create().download(url, destFileDir, fileName, new ZooDownload.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // obtainMessage returns a pooled Message that is already targeted at mHandler.
                Message message = mHandler.obtainMessage();
                message.what = STATUS_DONE;
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_LAYOUT_ID, layoutId);
                bundle.putInt(KEY_CATEGORY_ID, categoryId);
                bundle.putLong(KEY_COMPONENT_ID, zooWidgetId);
                // The editor path is built from the directory and file name passed in, not taken
                // from the File the callback returns.
                bundle.putString(KEY_DEST_FILE_FULL_PATH, destFileDir + "/" + fileName);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
                Message message = mHandler.obtainMessage();
                message.what = STATUS_LOADING;
                // Progress travels as a boxed Integer in obj.
                message.obj = progress;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                e.printStackTrace();
                // A failure carries no data; the code alone is enough for the handler to close the
                // dialog and show the toast.
                Message message = mHandler.obtainMessage();
                message.what = STATUS_FAILED;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Reached both from a cache hit and from a finished download. It packs the style's ids and
     * local zip path into the parameters and hands them to the shared navigator.
     */
    private void navigateToEdit(int categoryId, long zooWidgetId, long layoutId, String stylePath) {
        ZooIntentParam param = new ZooIntentParam()
                .setCategoryId(categoryId)
                .setZooWidgetId(zooWidgetId)
                .setLayoutId(layoutId)
                .setStylePath(stylePath)
                .setFrom(0);
        ZooWgtCtrl.getInstance().getNavigate().navigateToEditPage(param);
    }

    /**
     * Non-static inner class, so it keeps the adapter, and its context through it, alive while
     * messages are queued.
     */
    private class MyHandler extends Handler {
        public MyHandler() {
            // The main looper makes dismissing the dialog and navigating run on the UI thread,
            // whatever thread the download callbacks use.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_LOADING:
                    break;
                // On success, the dialog is closed and the ids and path are read back under the
                // keys onDownloadSuccess wrote, then the editor opens.
                case STATUS_DONE:
                    mLoadingDialog.dismiss();
                    Bundle bundle = msg.getData();
                    // Category id was stored with putInt and the other ids with putLong. Each
                    // getter must match its putter, because a Bundle returns the default 0 on a
                    // type mismatch.
                    int categoryId = bundle.getInt(KEY_CATEGORY_ID);
                    long zooWidgetId = bundle.getLong(KEY_COMPONENT_ID);
                    long layoutId = bundle.getLong(KEY_LAYOUT_ID);
                    String stylePath = bundle.getString(KEY_DEST_FILE_FULL_PATH);
                    navigateToEdit(categoryId, zooWidgetId, layoutId, stylePath);
                    break;
                case STATUS_FAILED:
                    // On failure, the dialog is closed and the download-failed message is shown.
                    mLoadingDialog.dismiss();
                    WidgetUtils.showToastRes(getContext(), R.string.zoo_download_failed);
                    break;
            }
        }
    }

}
