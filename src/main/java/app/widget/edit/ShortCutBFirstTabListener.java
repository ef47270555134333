/*
 * Click listener that asks the activity to show its open-type dialog for index 0, the first item.
 * ShortCutBSecondTabListener does the same for index 1.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

/**
 * 第一项打开方式点击监听器
 * 
 * 核心功能：点击时显示第一项的打开方式选择对话框
 */
public class ShortCutBFirstTabListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;

    public ShortCutBFirstTabListener(ZooWgtShortCutBEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOpenTypeDialog(0);
    }
}
