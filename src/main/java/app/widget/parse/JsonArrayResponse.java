/*
 * Parses a JSON response envelope whose data field is an array and turns each element into a
 * ComponentUnlockData. Call parseResponse first. It accepts the response when result is 0 or code
 * is 200 and stores the array in data; otherwise it keeps msg in message. getList then reads the
 * stored array.
 */
package app.widget.parse;

import app.net.repo.ListRequest;
import app.net.repo.ResponseParser;
import app.widget.bean.ComponentUnlockData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数组响应解析抽象类
 * 实现ListRequest接口，用于解析JSON数组格式的服务器响应
 * 返回ComponentUnlockData类型的列表
 *
 * @param <T> 泛型参数（未使用，实际返回ComponentUnlockData）
 */
public abstract class JsonArrayResponse<T extends ResponseParser> implements ListRequest<T> {

    /** JSON数组数据 */
    public JSONArray data = null;
    /** 错误消息 */
    public String message;

    /**
     * 获取解析后的列表
     * @return ComponentUnlockData类型的列表
     */
    @Override
    public ArrayList<T> getList() {
        ArrayList<T> list = new ArrayList<>();
        // Elements that are not objects or fail to parse are printed and skipped, so the list can
        // be shorter than the array; with no stored array an empty list is returned.
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject json = data.getJSONObject(i);
                    ComponentUnlockData componentUnlockData = new ComponentUnlockData();
                    componentUnlockData.parse(json);
                    // Every element is built as ComponentUnlockData whatever T is, and the cast to
                    // T is unchecked.
                    list.add((T) componentUnlockData);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }
        return list;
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

                data = jsonObject.optJSONArray("data");
                // An accepted response whose data is missing or not an array still returns false
                // and leaves message unset.
                return data != null;
            } else {
                message = jsonObject.optString("msg");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }
}
