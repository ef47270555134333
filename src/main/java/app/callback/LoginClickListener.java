/*
 * Login entry on the options page. When WidgetUtils.isWeChatLoggedIn is true, it shows a
 * full-width dialog with logout and cancel buttons instead of logging in. Otherwise it starts
 * LoginActivity. Either way, a "login_click" event is tracked.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.LoginActivity;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class LoginClickListener implements View.OnClickListener {

    public final OptionActivity activity;

    public LoginClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (WidgetUtils.isWeChatLoggedIn(activity)) {
            // The dialog is built only while activity.progressDialog is null. Later clicks reshow
            // the stored dialog as long as the field stays non-null.
            if (activity.progressDialog == null) {
                activity.progressDialog = new Dialog(activity, R.style.CustomDialog);
                LayoutInflater inflater = LayoutInflater.from(activity);

                FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.zoo_logout_bottom_menu, null);
                layout.findViewById(R.id.bottom_menu_logout).setOnClickListener(new LogoutDialogClickListener(activity));
                layout.findViewById(R.id.bottom_menu_cancel).setOnClickListener(new OptionDismissListener(activity));
                activity.progressDialog.setContentView(layout);
                Window window = activity.progressDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                params.y = 0;
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                params.width = dm.widthPixels;
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sizes, so the layout
                // reports its natural height. That height becomes the window height, while the
                // width is the full screen width.
                layout.measure(0, 0);
                params.height = layout.getMeasuredHeight();
                params.alpha = 9f;
                window.setAttributes(params);
            }
            activity.progressDialog.show();
        } else {
            // An exception from starting LoginActivity is printed and swallowed, so the tracking
            // call below still runs.
            try {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        OptionActivity.trackEvent(activity, "login_click");
    }
}
