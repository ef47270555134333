/*
 * Callback for a push tag request. It only logs whether the request succeeded, and it ignores its
 * constructor argument.
 */
package app.widget.util;

import android.util.Log;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

public class PushTagCallback implements TagManager.TCallBack {
    public PushTagCallback(DialogFactory.AppointmentListener.PrefWriter prefWriter) {
    }

    @Override
    public void onMessage(boolean isSuccess, Object object) {
        // The result is cast but not used further.
        ITagManager.Result result = (ITagManager.Result) object;
        Log.d("DialogFactory", "addPushTag isSuccess=" + isSuccess);
    }
}
