/*
 * Runs after a widget delete succeeds: shows a success toast, then rebuilds the fragment's widget
 * lists and refreshes its adapter, printing and swallowing any exception from the refresh.
 */
package app.home.page;

import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;

/**
 * 刷新全部列表
 *
 */
public class DeleteSuccessTask implements Runnable {
    public final MyWidgetFragment fragment;

    public DeleteSuccessTask(MyWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WidgetUtils.showToastRes(fragment.context, R.string.zoo_delete_widget_success);
        try {
            fragment.reloadWidgets();

            fragment.adapter.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
