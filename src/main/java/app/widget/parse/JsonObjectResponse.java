/*
 * Parses a JSON envelope into a subclass-built result from its data object, with a special case
 * for result 104. Call parseResponse before getObject: success stores data, and failure stores
 * msg. For result 104 it instead builds a synthetic data object carrying result and msg and
 * reports success, so getObject passes that object to the result's parse.
 */
package app.widget.parse;

import app.net.repo.ObjectRequest;
import app.net.repo.ResponseParser;

import org.json.JSONObject;

/**
 * JSON响应解析抽象类
 * 实现ObjectRequest接口，用于解析JSON格式的服务器响应
 *
 * @param <T> 解析后的数据类型
 */
public abstract class JsonObjectResponse<T extends ResponseParser> implements ObjectRequest<T> {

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
                data = jsonObject.optJSONObject("data");
                return data != null;
            } else {
                message = jsonObject.optString("msg");
                // 特殊处理result=104的情况
                if (jsonObject.optInt("result", -1) == 104) {
                    data = new JSONObject();
                    data.put("result", 104);
                    data.put("msg", jsonObject.optString("msg"));
                    return true;
                }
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
