/*
 * Parses a response body and supplies the message that error callbacks receive.
 */
package app.net.repo;

/**
 * 请求操作接口
 */
public interface ApiRequest<T extends ResponseParser> {

    String getErrorMessage();

    boolean parseResponse(String responseBody);
}
