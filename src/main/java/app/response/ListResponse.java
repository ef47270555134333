/*
 * Parses a reply whose data field is a JSON array and turns each element into an ItemModel
 * returned as T. Call parseJson first: it fills data on success or message on failure, and toList
 * reads data.
 */
package app.response;

import app.contract.ListResponseContract;
import app.contract.Parsable;
import app.model.ItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ListResponse<T extends Parsable> implements ListResponseContract<T> {

    public JSONArray data = null;
    public String message;

    @Override
    public ArrayList<T> toList() {
        ArrayList<T> result = new ArrayList<>();
        // Null or empty data gives an empty list; an element that is not an object, or whose
        // parsing throws, is skipped.
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject json = data.getJSONObject(i);
                    ItemModel itemModel = new ItemModel();
                    itemModel.parse(json);
                    result.add((T) itemModel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean parseJson(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            // result 0 or code 200 counts as success; a success without a data array returns false
            // and leaves message unset.
            if (json.optInt("result", -1) == 0 || json.optInt("code", -1) == 200) {
                data = json.optJSONArray("data");
                return data != null;
            } else {
                message = json.optString("msg");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
