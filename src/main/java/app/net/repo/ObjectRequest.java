/*
 * An ApiRequest whose single parsed object is read once parseResponse returns true.
 */
package app.net.repo;

/**
 * 对应{@link ApiClient#execute(ApiClient.RequestBuilder, ApiRequest, ApiClient.Callback)}方法
 */
public interface ObjectRequest<T extends ResponseParser> extends ApiRequest<T> {

    T getObject();

}
