/*
 * An ApiRequest whose parsed result is read as a list once parseResponse returns true.
 */
package app.net.repo;

import java.util.ArrayList;

/**
 * 对应{@link ApiClient#execute(ApiClient.RequestBuilder, ApiRequest, ApiClient.Callback)}方法
 */
public interface ListRequest<T extends ResponseParser> extends ApiRequest<T> {

    ArrayList<T> getList();

}
