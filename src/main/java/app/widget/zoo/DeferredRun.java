/*
 * Runs a task, wrapped in SafeRunnable, at once if the controller is ready, or queues it in
 * pendingTasks for LoadTask's flush. When posted to the main handler, as briefUpdate does, this
 * check and the flush run on one thread.
 */
package app.widget.zoo;

public class DeferredRun implements Runnable {

    public final ZooWidgetController controller;

    public final Runnable task;

    public DeferredRun(ZooWidgetController controller, Runnable task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void run() {
        ZooWidgetController.SafeRunnable safeTask = new ZooWidgetController.SafeRunnable(task);
        if (controller.ready) {
            safeTask.run();
        } else {
            controller.pendingTasks.add(safeTask);
        }
    }
}
