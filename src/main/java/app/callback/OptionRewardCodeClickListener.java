/*
 * Shows the reward-code dialog on the options screen and submits the entered code. After a login
 * check, the first click builds a centered, full-width dialog and keeps it in
 * activity.loadingDialog, and later clicks reuse it while that field is set. The dismiss listener
 * clears the field, and tracking records the box opening with "3" and closing with "0". Confirming
 * checks the code, opens a loading dialog and sends the code to helpUnlockWgt with an
 * OptionLoadCallback.
 */
package app.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ZooApi;
import app.track.TrackManager;
import app.widget.util.DialogDismissOnlyListener;
import app.widget.util.EmptyTextCheckListener;
import app.widget.util.PasteClipboardListener;
import app.widget.util.RewardCodeTextWatcher;
import app.widget.util.DialogFactory;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionRewardCodeClickListener implements View.OnClickListener {

    public final OptionActivity activity;

    public OptionRewardCodeClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a login nothing is shown and no click event is recorded.
        if (!OptionActivity.ensureLogin(activity)) {
            return;
        }
        if (activity.loadingDialog == null) {
            DialogFactory.ConfirmListener listener = new DialogFactory.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The confirm callback finds its views through activity.loadingDialog, so that
                    // field must still point at this dialog when the confirm fires.
                    EditText editText = activity.loadingDialog.findViewById(R.id.reward_code_edit);
                    String rewardCode = editText.getText().toString().trim();
                    activity.statusText = activity.loadingDialog.findViewById(R.id.reward_code_wrong);
                    activity.statusText.setText("");
                    // Example: "zoo!123" fails because startsWith is case-sensitive, while "
                    // ZOO!123 " passes after trim. A failing code shows the wrong-code message and
                    // sends no request.
                    if (TextUtils.isEmpty(rewardCode) || !rewardCode.startsWith("ZOO!")) {
                        activity.statusText.setText(R.string.zoo_reward_code_wrong);
                        return;
                    }
                    Log.d("OptionActivity", "performHelpUnlockWgt rewardCode=" + rewardCode);
                    Context context = activity.activityContext;
                    // The loading dialog goes into updateDialog, a separate field, so the
                    // reward-code dialog in loadingDialog stays referenced.
                    activity.updateDialog = DialogFactory.showLoadingDialog(context, context.getResources().getString(R.string.zoo_res_loading));
                    ZooApi.getInstance().helpUnlockWgt(activity.activityContext, rewardCode, new OptionLoadCallback(activity, rewardCode));
                }
            };
            activity.loadingDialog = new Dialog(activity, R.style.CustomDialog);
            //给该dialog设置 内容展示view
            activity.loadingDialog.setContentView(R.layout.zoo_dialog_reward_code);
            activity.loadingDialog.setOnKeyListener(DialogFactory.backKeyListener);
            //获得window窗口对象
            Window window = activity.loadingDialog.getWindow();
            //设置window基本属性
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is stretched to the full width and sized to its content height, and
            // writing the attributes back applies them.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            // Touching outside the dialog does not cancel it.
            activity.loadingDialog.setCanceledOnTouchOutside(false);
            View receiveTv = activity.loadingDialog.findViewById(R.id.rewrad_code_receive);
            TextView wrongTv = activity.loadingDialog.findViewById(R.id.reward_code_wrong);
            EditText rewardEtv = activity.loadingDialog.findViewById(R.id.reward_code_edit);
            // The watcher is given both the receive button and the error text so typing can update
            // them.
            rewardEtv.addTextChangedListener(new RewardCodeTextWatcher(receiveTv, wrongTv));
            View closeTv = activity.loadingDialog.findViewById(R.id.reward_code_close);
            closeTv.setOnClickListener(new DialogDismissOnlyListener(activity.loadingDialog));
            // EmptyTextCheckListener sits between the receive button and the confirm listener, and
            // gets the edit text and the activity.
            receiveTv.setOnClickListener(new EmptyTextCheckListener(rewardEtv, activity, listener));
            View pasteTv = activity.loadingDialog.findViewById(R.id.reward_code_paste);
            pasteTv.setOnClickListener(new PasteClipboardListener(activity, rewardEtv));
            activity.loadingDialog.show();
            TrackManager.getInstance().trackDetail("Toast_code_box",
                    "Setting_module", null, null, null,
                    null, "3");
            // The dismiss listener is attached after show(), but it still fires on any later
            // dismissal.
            activity.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.loadingDialog = null;
                    TrackManager.getInstance().trackDetail("Toast_code_box",
                            "Setting_module", null, null, null,
                            null, "0");
                }
            });
        } else {
            activity.loadingDialog.show();
        }
        // Recorded on every click that passes the login check, whether the dialog was built or
        // reused.
        OptionActivity.trackEvent(activity, "Code_get_click");
    }
}
