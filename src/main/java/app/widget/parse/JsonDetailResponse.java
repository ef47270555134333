/*
 * Parses a JSON envelope whose data field is an object and hands that object to a result instance
 * built by the subclass. Call parseResponse before getObject. It accepts the response when result
 * is 0 or code is 200 and stores data; otherwise it keeps msg as the error message.
 */
package app.widget.parse;

import app.net.repo.ObjectRequest;
import app.net.repo.ResponseParser;

import org.json.JSONObject;

/**
 * JSON详情响应解析抽象类
 * 实现ObjectRequest接口，用于解析单个JSON对象格式的服务器响应
 *
 * @param <T> 解析后的数据类型
 */
public abstract class JsonDetailResponse<T extends ResponseParser> implements ObjectRequest<T> {

    /** 响应数据对象 */
    public JSONObject data = null;
    /** 错误消息 */
    public String message;

    /**
     * 获取解析后的对象
     * @return 解析成功的对象实例，失败返回null
     */
    @Override
    public T getObject() {
        // createResult supplies the instance, and its parse decides success; data is passed as is,
        // so it is still null if parseResponse did not store an object.
        T t = createResult();
        if (t.parse(data)) {
            return t;
        }
        return null;
    }

    /**
     * 获取错误消息
     * @return 错误信息字符串
     */
    @Override
    public String getErrorMessage() {
        return message;
    }

    /**
     * 解析响应字符串
     * @param response 响应字符串
     * @return true表示解析成功，false表示失败
     */
    @Override
    public boolean parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 检查响应码
            if (jsonObject.optInt("result", -1) == 0 || jsonObject.optInt("code", -1) == 200) {

                // optJSONObject gives null when data is missing or not an object, so such
                // responses report failure without setting message.
                data = jsonObject.optJSONObject("data");
                return data != null;
            } else {
                message = jsonObject.optString("msg");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * 创建解析结果对象
     * @return 解析结果对象实例
     */
    public abstract T createResult();


}
