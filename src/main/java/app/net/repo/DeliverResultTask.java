/*
 * Main-thread Runnable posted by ApiClient.deliverResult; a non-null result goes to onSuccess.
 */
package app.net.repo;

public final class DeliverResultTask<T extends ResponseParser> implements Runnable {

    public final T result;
    public final ApiClient.ObjectCallback<T> callback;

    public DeliverResultTask(T result, ApiClient.ObjectCallback<T> callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 置于主线程回调执行, 不要在这里写任何操作
        if (result != null) {
            callback.onSuccess(result);
        } else {
            // A failed request and a null parsed object both end here.
            callback.onEmpty();
        }
    }

}
