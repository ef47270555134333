/*
 * Share-button handler. A user who is not logged in is sent to the login screen. Otherwise a share
 * of the given type and content is requested through ZooApi, and ShareLinkCallback handles the
 * reply. In both cases a tracking event is then recorded on the editing activity.
 */
package app.widget.util;

import android.content.Intent;

import app.api.ZooApi;
import app.widget.edit.WidgetEditBaseActivity;

import com.syritra.zoo.widget.lib.page.LoginActivity;

public final class ShareClickListener implements android.view.View.OnClickListener
{
    public final android.content.Context context;
    public final int type;
    public final String content;
    public final DialogFactory.ReservedMarker callback;
    public final android.app.Dialog dialog;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        if (!WidgetUtils.isWeChatLoggedIn(context)) {
            // A failure to start the login screen is printed and swallowed, so the tracking below
            // still runs.
            try {
                Intent intent = new Intent();
                intent.putExtra("FROM_NAME", "Click share");
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                ZooApi.getInstance().addShare(context, type, content, new ShareLinkCallback(context));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        
        // The callback must be an ActivityRef wrapper, or this cast throws. The dialog field is
        // kept but is not dismissed by this handler.
        WidgetEditBaseActivity activity = ((WidgetEditBaseActivity.ActivityRef) callback).activity;
        activity.trackEvent("Toast_lockElement", activity.wgtInfo, "2");
    }
    
    public ShareClickListener(android.content.Context context, int type, String content, DialogFactory.ReservedMarker callback, android.app.Dialog dialog)
    {
        this.context = context;
        this.type = type;
        this.content = content;
        this.callback = callback;
        this.dialog = dialog;
    }
}
