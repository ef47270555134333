/*
 * When a message page is selected in the pager, moves the highlight kept in
 * PickerDialogs.selectedIndex, refreshes the old and new items, and asks the server to mark that
 * message read. The request result only reaches ReadMessageCallback, which logs it.
 */
package app.ads;

import app.net.repo.ServerConfig;
import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import app.api.ReadMessageParser;
import app.api.ZooApi;
import app.model.MessagePageModel;
import app.net.RequestParams;
import app.util.RequestHelper;

import java.util.List;

public class MessagePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Context context;
    public final PickerDialogs.MessagePageAdapter adapter;
    public final MessagePageModel pageModel;

    public MessagePageChangeCallback(PickerDialogs.MessagePageAdapter adapter, MessagePageModel pageModel, Context context) {
        this.adapter = adapter;
        this.pageModel = pageModel;
        this.context = context;
    }

    @Override
    public void onPageSelected(int position) {
        // The index is a static shared with PickerDialogs; -1 means nothing was selected before,
        // so no old item is refreshed.
        int oldPosition = PickerDialogs.selectedIndex;
        if (oldPosition == -1) {
            oldPosition = -1;
        }
        PickerDialogs.selectedIndex = position;
        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
        }
        adapter.notifyItemChanged(position);
        if (pageModel != null) {
            List<MessagePageModel.MessageItem> items = pageModel.items;
            if (items != null) {
                // position is used directly as an index into items, so the pager pages and the
                // list must match in order and length.
                MessagePageModel.MessageItem item = items.get(position);
                String messageId = item.id;
                Context ctx = context;
                ZooApi api = ZooApi.getInstance();
                ReadMessageCallback callback = new ReadMessageCallback();
                // mark the selected message as read on the server
                String token = ctx.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
                if (TextUtils.isEmpty(token)) {
                    callback.onError();
                } else {
                    RequestParams params = new RequestParams();
                    params.method = 1;
                    params.put("access_token", token);
                    RequestHelper.withParam(params, "id", messageId, ServerConfig.url("/api/message/read"))
                            .send(params, new ReadMessageParser(api), callback);
                }
            }
        }
    }
}
