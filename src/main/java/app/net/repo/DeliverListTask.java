/*
 * Main-thread Runnable posted by ApiClient.deliverList; it calls onSuccess with a non-empty list.
 */
package app.net.repo;

import java.util.ArrayList;

public class DeliverListTask<T extends ResponseParser> implements Runnable {
    public final ArrayList<T> list;
    public final ApiClient.ListCallback<T> callback;

    public DeliverListTask(ApiClient client, ArrayList<T> list, ApiClient.ListCallback<T> callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 置于主线程回调执行, 不要在这里写任何操作
        if (list != null && !list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            // Both a null list from a failure and an empty parsed list end here.
            callback.onEmpty();
        }
    }
}
