// Stand-in for the Umeng push SDK's PushAgent (not served by any registry): register answers
// through its callback with a device token made here once UMConfigure.init has run, and fails
// before; nothing is sent anywhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager(this);
    /** The device token, once registered. */
    public String registrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * The callback runs at once on the caller's thread; the SDK answers later, after contacting
     * its servers.
     */
    public void register(UPushRegisterCallback callback) {
        if (!UMConfigure.initialized) {
            callback.onFailure("-1", "UMConfigure.init has not run");
            return;
        }
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(registrationId);
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
