/*
 * Main-thread Runnable that hands a list to a ListErrorCallback, or hands it the error message
 * when there is nothing to show.
 */
package app.net.repo;

import java.util.ArrayList;

public class DeliverListOrErrorTask<T extends ResponseParser> implements Runnable {
    public final ArrayList<T> list;
    public final ApiClient.ListErrorCallback<T> callback;

    public final String errorMessage;

    public DeliverListOrErrorTask(ApiClient client, ArrayList<T> list, ApiClient.ListErrorCallback<T> callback, String errorMessage) {
        this.list = list;
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // 置于主线程回调执行, 不要在这里写任何操作
        if (list != null && !list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            // Reached for both a null list and an empty one, so an empty reply counts as an error.
            callback.onError(errorMessage);
        }
    }
}
