// Stand-in for the Umeng push SDK's TagManager (not served by any registry): it keeps the device's
// tags where a test can read them and answers through the callback. A device that has not
// registered for push has no token to tag, so the call fails.
package com.umeng.message.tag;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, Object result);
    }

    public final Set<String> tags = new LinkedHashSet<>();
    private final PushAgent agent;

    public TagManager(PushAgent agent) {
        this.agent = agent;
    }

    /**
     * Answers at once on the caller's thread, unlike the SDK's asynchronous server call.
     */
    public void addTags(TCallBack callback, String... tags) {
        boolean registered = agent.registrationId != null;
        if (registered) {
            Collections.addAll(this.tags, tags);
        }
        callback.onMessage(registered, new ITagManager.Result());
    }
}
