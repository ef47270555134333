/*
 * Checks that a reply carries a non-empty data array; parse then builds a ResultObject from the
 * whole stored envelope and returns it as T.
 */
package app.response;

import app.contract.ObjectResponseContract;
import app.contract.Parsable;
import app.model.ResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ArrayCheckResponse<T extends Parsable> implements ObjectResponseContract<T> {

    public JSONObject data = null;

    @Override
    public T parse() {
        ResultObject result = new ResultObject();
        if (result.parse(data)) {
            return (T) result;
        } else {
            return null;
        }
    }

    @Override
    public String getMessage() {
        // No message is kept, even when the reply fails.
        return "";
    }

    @Override
    public boolean parseJson(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            // Success means result 0 or code 200, with -1 used for an absent key;
            // {"code":200,"data":[]} stores the envelope yet returns false.
            if (json.optInt("result", -1) == 0 || json.optInt("code", -1) == 200) {
                data = json;
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    return array.length() > 0;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
