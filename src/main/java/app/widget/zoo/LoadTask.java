/*
 * Fills the controller's cache from every stored row, then posts a step to the main thread that
 * sets ready and runs the tasks DeferredRun queued meanwhile, in queue order. Rows are keyed by
 * uuid, so rows that share one leave only the last. If reading throws, nothing is posted and ready
 * stays false.
 */
package app.widget.zoo;

import android.util.Log;

import java.util.List;

import zoo.widget.store.WidgetStore;
import zoo.widget.store.ZooWgtData;

public class LoadTask implements Runnable {
  public final ZooWidgetController controller;

  public LoadTask(ZooWidgetController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    try {
      Log.d("ZooWgtCtrl", "load zoo widget data begin ");
      List<ZooWgtData> existList = WidgetStore.getInstance().getDao().getAll();
      if (existList != null) {
        for (ZooWgtData data : existList) {
          Log.d("ZooWgtCtrl", "load zoo widget data " + data);
          controller.cacheWidget(new WidgetInfo(data));
        }
      }

      controller.dispatcher.mainHandler.post(new ZooWidgetController.SafeRunnable(new Runnable() {
        @Override
        public void run() {
          controller.ready = true;
          for (Runnable pendingTask :
              controller.pendingTasks) {
            pendingTask.run();
          }
        }
      }));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
