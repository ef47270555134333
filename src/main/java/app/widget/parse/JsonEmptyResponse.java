/*
 * Checks a JSON envelope for a non-empty data array and wraps the whole envelope in a
 * MessageListData. On result 0 or code 200, parseResponse keeps the full parsed object rather than
 * just data, and getObject lets MessageListData parse it. No error text is ever captured;
 * getErrorMessage always returns an empty string.
 */
package app.widget.parse;

import app.net.repo.ObjectRequest;
import app.net.repo.ResponseParser;
import app.widget.bean.MessageListData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON空数据响应解析抽象类
 * 实现ObjectRequest接口，用于解析可能为空的JSON数组响应
 * 返回MessageListData类型对象
 *
 * @param <T> 泛型参数（未使用，实际返回MessageListData）
 */
public abstract class JsonEmptyResponse<T extends ResponseParser> implements ObjectRequest<T> {

    /** 响应JSON对象 */
    public JSONObject response = null;

    /**
     * 获取解析后的对象
     * @return MessageListData类型的对象
     */
    @Override
    public T getObject() {
        MessageListData messageListData = new MessageListData();
        if (messageListData.parse(response)) {
            // The returned object is always a MessageListData, cast unchecked to T.
            return (T) messageListData;
        }
        return null;
    }

    /**
     * 获取错误消息
     * @return 空字符串
     */
    @Override
    public String getErrorMessage() {
        return "";
    }

    /**
     * 解析响应字符串
     * @param response 响应字符串
     * @return true表示data数组非空，否则为false
     */
    @Override
    public boolean parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 检查响应码
            if (jsonObject.optInt("result", -1) == 0 || jsonObject.optInt("code", -1) == 200) {
                // The envelope is stored before the array check, so getObject can still parse it
                // even when parseResponse returned false for an empty or missing array.
                this.response = jsonObject;
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null){
                    return data.length() > 0;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }
}
