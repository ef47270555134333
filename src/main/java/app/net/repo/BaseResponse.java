/*
 * Fills the shared result, code and message fields from a JSON object.
 */
package app.net.repo;

import org.json.JSONObject;

/**
 * 响应基类
 */
@SuppressWarnings({ "CanBeFinal", "unused" })
public abstract class BaseResponse implements ResponseParser {

    public int result;
    public int code;
    public String message;

    // 请注意本方法不解析子类占有的属性
    @Override
    public boolean parse(JSONObject json) {

        // A null argument returns false and leaves the fields unchanged; missing keys give 0 or an
        // empty string.
        if (json != null) {
            result = json.optInt("result");
            message = json.optString("msg");
            code = json.optInt("code");
            return true;
        }

        return false;
    }

}
