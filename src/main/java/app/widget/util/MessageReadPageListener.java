/*
 * Pager callback for a message list. On each page change it moves the highlighted index stored in
 * DialogFactory and refreshes the old and new items. It then asks the server to mark the message
 * now shown as read.
 */
package app.widget.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import app.api.ReadResultParser;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.bean.MessageData;

public class MessageReadPageListener extends ViewPager2.OnPageChangeCallback {
    public final DialogFactory.UnlockSelfAdapter adapter;
    public final MessageData pageData;
    public final Context context;

    public MessageReadPageListener(DialogFactory.UnlockSelfAdapter adapter, MessageData pageData, Context context) {
        this.adapter = adapter;
        this.pageData = pageData;
        this.context = context;
    }

    @Override
    public void onPageSelected(int position) {
        // The conditional yields selectedIndex in both branches, and -1 means there was no earlier
        // page. Example: moving from page 1 to page 2 refreshes items 1 and 2.
        int last = DialogFactory.selectedIndex != -1 ? DialogFactory.selectedIndex : -1;
        DialogFactory.selectedIndex = position;
        if (last != -1) {
            adapter.notifyItemChanged(last);
        }
        adapter.notifyItemChanged(position);

        // 标记阅读状态
        if (pageData != null && pageData.messages != null) {
            // The position indexes the message list directly, so pager pages and messages must
            // line up one to one.
            String messageId = pageData.messages.get(position).id;
            ZooApi api = ZooApi.getInstance();
            ReadMarkCallback callback = new ReadMarkCallback();
            String token = context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
            // Without a stored login token no request is sent, and the callback's empty branch
            // only logs.
            if (TextUtils.isEmpty(token)) {
                callback.onEmpty();
            } else {
                ApiClient.Request params = new ApiClient.Request();
                params.method = 1;
                params.put("access_token", token);
                params.put("id", messageId);
                params.setUrl(ServerConfig.url("/api/message/read"));
                ApiClient.getInstance().execute(params, new ReadResultParser(api), callback);
            }
        }
    }
}
