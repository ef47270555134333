/*
 * Parses a reply whose data field is a JSON object into a model from the subclass's createModel.
 * parseJson keeps data on success and msg on failure; parse then fills a fresh model from data,
 * returning null if its parse reports false.
 */
package app.response;

import app.contract.ObjectResponseContract;
import app.contract.Parsable;

import org.json.JSONObject;

public abstract class ObjectResponse<T extends Parsable> implements ObjectResponseContract<T> {

    public JSONObject data = null;
    public String message;

    public abstract T createModel();

    @Override
    public T parse() {
        T result = createModel();
        if (result.parse(data)) {
            return result;
        } else {
            return null;
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean parseJson(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            if (json.optInt("result", -1) == 0 || json.optInt("code", -1) == 200) {
                data = json.optJSONObject("data");
                return data != null;
            } else {
                message = json.optString("msg");
                // A failed reply with result 104 still returns true: data becomes {result:104,
                // msg:...} so parse gives the caller a model built from that code and message.
                if (json.optInt("result", -1) == 104) {
                    data = new JSONObject();
                    data.put("result", 104);
                    data.put("msg", json.optString("msg"));
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
