/*
 * Handles the home page message-list response. It acts only while activity.loaded is false. If
 * messages came back, it builds a centered, full-width dialog that pages through them in a
 * ViewPager2, with an indicator kept in step by page-change callbacks, a count line and two
 * buttons. It then applies each message's widget file from disk, or downloads the file first. With
 * no messages, it looks up clipboard text through WidgetUtils.findClipboardText with "ZOO!" and,
 * if there is any, asks ZooApi for share details. Errors are only logged.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.extend.Vp2IndicatorView;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import zoo.widget.download.FileDownloader;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.track.TrackManager;
import app.api.ZooApi;
import app.widget.bean.MessageData;
import app.widget.util.DismissLockToastListener;
import app.widget.util.LockSuccessListener;
import app.widget.util.MessageReadPageListener;
import app.widget.util.PlainClickableSpan;
import app.widget.util.TabSwitchListener;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import app.widget.view.IndicatorPageListener;

import java.util.List;

public class HomeMessageListener implements ApiClient.ObjectErrorCallback {

    public final HomeActivity activity;
    public HomeMessageListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser data) {
        MessageData resp = (MessageData)data;
        Log.d("HomeActivity", "getMessageList data=" + resp + " mUpdateDialogShowing=" + activity.loaded);
        // Once activity.loaded is true, the whole response is ignored, including the clipboard
        // branch below.
        if (!activity.loaded) {
            if (resp != null && resp.messages != null && resp.messages.size() > 0) {
                Context context = activity;
                HomeMessageCallback callback = new HomeMessageCallback(this);
                // selectedIndex is static state on DialogFactory, so it is reset to -1 before each
                // new dialog is built.
                DialogFactory.selectedIndex = -1;
                Dialog dialog = new Dialog(context, R.style.CustomDialog);
                dialog.setContentView(R.layout.zoo_dialog_unlock_self_widget);
                dialog.setOnKeyListener(DialogFactory.backKeyListener);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                // Taps outside the dialog do not close it.
                dialog.setCanceledOnTouchOutside(false);
                Vp2IndicatorView indicatorView = dialog.findViewById(R.id.unlock_self_indicator);
                ViewPager2 pager = dialog.findViewById(R.id.unlock_hint_pager);
                // The MarginPageTransformer keeps 30 px between pages, and two pages on each side
                // of the current one stay laid out.
                pager.setPageTransformer(new MarginPageTransformer(30));
                pager.setOffscreenPageLimit(2);
                DialogFactory.UnlockSelfAdapter pagerAdapter = new DialogFactory.UnlockSelfAdapter();
                pager.setAdapter(pagerAdapter);
                if (resp.messages != null) {
                    pagerAdapter.items = resp.messages;
                    pagerAdapter.notifyDataSetChanged();
                }
                // ViewPager2's first child is its internal RecyclerView; turning off its
                // overscroll effect removes the edge glow when paging.
                View childAt = pager.getChildAt(0);
                if (childAt instanceof RecyclerView) {
                    childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                pager.registerOnPageChangeCallback(new MessageReadPageListener(pagerAdapter, resp, context));
                RecyclerView.Adapter adapter = pager.getAdapter();
                if (adapter != null) {
                    // The indicator is seeded with the item count and the current page (0 on a
                    // fresh pager), so it is correct before the first swipe.
                    // IndicatorPageListener, registered next, then keeps it in step.
                    indicatorView.count = adapter.getItemCount();
                    indicatorView.selectedIndex = pager.getCurrentItem();
                    indicatorView.refreshState();
                }
                pager.registerOnPageChangeCallback(new IndicatorPageListener(indicatorView, pager, adapter));

                // comma separated ids of all messages, used for tracking
                String ids = null;
                // The loop appends "id," for each message and then drops the trailing comma. For
                // example, ids 11 and 12 build "11,12," of length 6, and substring(0, 5) gives
                // "11,12". Any exception is printed and leaves ids null. The buttons, dismiss
                // listener and tracking call below then receive that null.
                try {
                    StringBuilder idBuilder = new StringBuilder();
                    for (MessageData.MessageItem item : resp.messages) {
                        idBuilder.append(item.getComponentId());
                        idBuilder.append(",");
                    }
                    ids = idBuilder.substring(0, idBuilder.toString().length() - 1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                TextView countView = dialog.findViewById(R.id.unlock_hint_count);
                // the letter n in the text stands for the message count
                String countText = context.getResources().getString(R.string.zoo_has_msg_count)
                        .replace("n", "" + pagerAdapter.getItemCount());
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                spannable.append(countText);
                // The span covers only character index 2 of the count text, and PlainClickableSpan
                // makes it clickable. LinkMovementMethod on the next line is what lets the
                // TextView pass taps to that span.
                spannable.setSpan(new PlainClickableSpan(context), 2, 3, 0);
                countView.setMovementMethod(LinkMovementMethod.getInstance());
                countView.setText(spannable, TextView.BufferType.SPANNABLE);
                // Both buttons and the dismiss listener receive the same ids string built above.
                dialog.findViewById(R.id.unlock_self_cancel_btn).setOnClickListener(new LockSuccessListener(dialog, ids));
                dialog.findViewById(R.id.unlock_self_my_btn)
                        .setOnClickListener(new TabSwitchListener(dialog, callback, resp, ids));
                dialog.setOnDismissListener(new DismissLockToastListener(ids));
                dialog.show();
                // The display is tracked right after show(), under "Toast_lock_success" with the
                // ids.
                TrackManager.getInstance().onEvent("Toast_lock_success", "Common_module", null, ids, null, null, "3");

                // use each message's widget resource, downloading it first when it is not on disk yet
                List<MessageData.MessageItem> messages = resp.messages;
                for (MessageData.MessageItem item : messages) {
                    long widgetId = item.getComponentId();
                    MessageData.MessageUser widget = item.user;
                    MessageData.ComponentLayoutInfo resource;
                    String url;
                    // A message without user or componentInfo gets an empty url, so its widget is
                    // used only if its file is already cached.
                    if (widget != null && (resource = widget.componentInfo) != null) {
                        url = resource.fileUrl;
                    } else {
                        url = "";
                    }
                    // Downloads go to the app's external "res" directory, under the zip name that
                    // WidgetUtils derives from the widget id.
                    String absolutePath = activity.getExternalFilesDir("res").getAbsolutePath();
                    String fileName = WidgetUtils.getZipFileName(widgetId);
                    // A widget file already on disk is applied at once. A missing one is
                    // downloaded and handed to HomeDownloadCallback, or skipped when there is no
                    // url.
                    if (!WidgetUtils.fileExists(WidgetUtils.getZipCachePath(activity, widgetId))) {
                        if (!TextUtils.isEmpty(url)) {
                            new FileDownloader().download(url, absolutePath, fileName, new HomeDownloadCallback(activity, item));
                        }
                        continue;
                    }
                    activity.parseWidgetInfo(item);
                }
            }  else {
                // This branch also covers a null response and a null or empty message list.
                String inputText = WidgetUtils.findClipboardText(activity, "ZOO!");
                if (!TextUtils.isEmpty(inputText)) {
                    ZooApi.getInstance().getShareDetail(inputText, new HomeShareDetailCallback(activity));
                }
            }
        }
    }

    @Override
    public void onError(String errMsg) {
        // A failed request only logs; no dialog is shown and no clipboard lookup runs.
        Log.e("HomeActivity", "getMessageList, onLoadFail errMsg=" + errMsg);
    }
}
