/*
 * Final main-thread step for an ObjectErrorCallback, posted by PostToMainTask: a non-null result
 * goes to onSuccess.
 */
package app.net.repo;

public final class DeliverObjectTask<T extends ResponseParser> implements Runnable {

    public final T result;
    public final ApiClient.ObjectErrorCallback<T> callback;

    public final String errorMessage;

    public DeliverObjectTask(T result, ApiClient.ObjectErrorCallback<T> callback, String errorMessage) {
        this.result = result;
        this.callback = callback;
        this.errorMessage = errorMessage;
    }


    @Override
    public final void run() {
        // 置于主线程回调执行, 不要在这里写任何操作
        if (result != null) {
            callback.onSuccess(result);
        } else {
            // Null covers network failures, HTTP errors and failed parses alike.
            callback.onError(errorMessage);
        }
    }

}
