/*
 * Same as ShortCutBFirstTabListener except that it passes index 1, so the activity's open-type
 * dialog opens for the second item.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

/**
 * 第二项打开方式点击监听器
 * 
 * 核心功能：点击时显示第二项的打开方式选择对话框
 */
public class ShortCutBSecondTabListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;

    public ShortCutBSecondTabListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOpenTypeDialog(1);
    }
}
