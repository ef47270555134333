/*
 * On each click, builds and shows a full-width dialog anchored at the bottom that lists the
 * activity's health code names. It connects the list, the recommended row, the close icon and the
 * OK button to other listeners in this package. The dialog's recommended-row views are stored on
 * the activity, so those fields always refer to the most recently opened dialog. Any exception
 * during setup is only printed, and a dialog that fails before show() is never displayed.
 */
package app.widget.edit;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.adapter.RecommendCodeAdapter;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 健康码选择对话框打开监听器
 * 
 * 作用：处理健康码选择按钮的点击事件
 * 核心功能：点击时从底部弹出对话框，列出各地健康码并显示推荐项，供用户选择
 */
public class ProvinceDialogOpenListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;

    public ProvinceDialogOpenListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Dialog providerDialog = new Dialog(activity, R.style.CustomDialog);
            providerDialog.setContentView(R.layout.zoo_health_code_select_dialog);
            providerDialog.getWindow().setGravity(Gravity.BOTTOM);
            providerDialog.setCanceledOnTouchOutside(true);

            // 获取dialog窗口并设置宽度为全屏
            Window dialogWindow = providerDialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            // The decor view padding is cleared so that no inset remains inside the window once
            // its width is set to MATCH_PARENT.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);

            // These three activity fields are overwritten on every open. The visibility and text
            // updates below, and any later code that reads the fields, act on this dialog's views.
            activity.bottomLayout = providerDialog.findViewById(R.id.recommend_health_code);
            activity.bottomText = providerDialog.findViewById(R.id.recommend_code_title);
            activity.bottomImage = providerDialog.findViewById(R.id.recommend_code_check);

            RecyclerView recyclerView = providerDialog.findViewById(R.id.edit_province_recyclerView);
            // The names are copied into a mutable list, and that same list object goes to both the
            // adapter and the OK listener, so both work with identical positions.
            ArrayList<String> names = new ArrayList<>(Arrays.asList(activity.healthCodeNames));
            RecommendCodeAdapter adapter = new RecommendCodeAdapter(R.layout.zoo_wgt_province_panel_item,
                    names);

            recyclerView.addItemDecoration(
                    new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new ShortCutItemClickListener(activity, adapter));

            // 设置当前选中项
            adapter.selectedPosition = activity.healthCodeIndex;
            // Assigning selectedPosition is a plain field write that runs no code, so this call is
            // what redraws the rows with the new selection.
            adapter.notifyDataSetChanged();
            // The recommended row's check mark stays as laid out only when the current choice is
            // the recommended one. For example, current index 2 with recommended index 5 hides it.
            if (activity.healthCodeIndex != activity.recommendedHealthCodeIndex) {
                activity.bottomImage.setVisibility(View.GONE);
            }
            // With a null or empty recommended name, the row keeps the title text from the layout.
            if (!TextUtils.isEmpty(activity.recommendedHealthCodeName)) {
                activity.bottomText.setText(activity.recommendedHealthCodeName);
            }

            activity.bottomLayout.setOnClickListener(new ShortCutDefaultClickListener(activity, adapter));

            ImageView ivClose = providerDialog.findViewById(R.id.wgt_health_dialog_close);
            // The close icon and the OK button each receive this dialog instance, so each acts on
            // this particular dialog.
            ivClose.setOnClickListener(new DismissDialogClickListener(activity, providerDialog));

            Button okButton = providerDialog.findViewById(R.id.wgt_bgcolor_ok_bt);
            okButton.setOnClickListener(new PlatformConfirmClickListener(activity, providerDialog, names));

            providerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
