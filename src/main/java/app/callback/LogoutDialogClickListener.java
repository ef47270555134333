/*
 * Shows the logout confirmation dialog. It builds the dialog on the first click and reuses the
 * instance held in the activity's alertDialog after that. The confirm button is wired to
 * LogoutConfirmListener and the cancel button to OptionDialogDismissListener, and both reach the
 * same dialog through the activity.
 */
package app.callback;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class LogoutDialogClickListener implements View.OnClickListener {
    public final OptionActivity activity;

    public LogoutDialogClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Built only while alertDialog is null. Later clicks just show it again, so changes to
            // its layout or listeners here apply only when alertDialog is null again.
            if (activity.alertDialog == null) {
                activity.alertDialog = new Dialog(activity, R.style.CustomDialog);
                FrameLayout layout = (FrameLayout) LayoutInflater.from(activity)
                        .inflate(R.layout.zoo_logout_sure_dialog, null);
                layout.findViewById(R.id.my_widget_dialog_confirm).setOnClickListener(new LogoutConfirmListener(activity));
                layout.findViewById(R.id.my_widget_dialog_cancel).setOnClickListener(new OptionDialogDismissListener(activity));
                activity.alertDialog.setContentView(layout);
                Window window = activity.alertDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = activity.getResources().getDisplayMetrics().widthPixels;
                // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural
                // height, which becomes the window height. The width is the full screen width.
                layout.measure(0, 0);
                attributes.height = layout.getMeasuredHeight();
                attributes.alpha = 9.0F;
                window.setAttributes(attributes);
            }
            activity.alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
