/*
 * Intermediate Runnable used by ApiClient.deliverObject: when it runs, it posts a
 * DeliverObjectTask to the same client's main handler.
 */
package app.net.repo;

public class PostToMainTask<T extends ResponseParser> implements Runnable {

    public final T result;
    public final ApiClient.ObjectErrorCallback<T> callback;

    public final ApiClient apiClient;

    public final String errorMessage;

    public PostToMainTask(ApiClient apiClient, T result, ApiClient.ObjectErrorCallback<T> callback, String errorMessage) {
        this.apiClient = apiClient;
        this.result = result;
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // As a result, the callback fires on a later main-looper turn than this task.
        apiClient.mainHandler.post(new DeliverObjectTask<>(result, callback, errorMessage));
    }

}
