/*
 * Follows the same flow as ObjectResponse without the result-104 case: parseJson stores the data
 * object on success (result 0 or code 200) and returns true only if it exists, otherwise keeps
 * msg; parse fills a createModel instance from data or returns null.
 */
package app.response;

import app.contract.ObjectResponseContract;
import app.contract.Parsable;

import org.json.JSONObject;

public abstract class PlainObjectResponse<T extends Parsable> implements ObjectResponseContract<T> {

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
                // Every failure code ends in false, with only the message kept.
                message = json.optString("msg");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
