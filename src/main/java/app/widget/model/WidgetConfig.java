/*
 * Base configuration shared by every widget config type in this package. It holds a layout id,
 * name, type, preview and background images, a background color, an edit flag, a resource path and
 * a list of edit background paths. Every subclass calls super.applyJson first and builds its
 * toJson on the object returned here, so these keys appear in each widget's JSON alongside its
 * own.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import app.widget.zoo.WidgetInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetConfig extends WidgetInfo.WidgetExtra {

    public int layoutId;
    public String wgtName;
    public int wgtType;
    public String preImgPath;
    public String bgImgPath;
    public int bgColor;
    public boolean isEdit;
    public String resPath;
    public int bgsetType;

    public int editBgSelectPos = 0;
    public List<String> editBgPaths = new ArrayList<>();
    /**
     * The field starts at 1, but applyJson sets it with optInt, so reading JSON without
     * "useneedlogin" leaves 0.
     */
    public int useneedlogin = 1;

    @Override
    public boolean applyJson(JSONObject obj) {
        layoutId = obj.optInt("layoutId");
        wgtName = obj.optString("wgtName");
        wgtType = obj.optInt("wgtType");
        preImgPath = obj.optString("preImgPath");
        bgImgPath = obj.optString("bgImgPath");
        bgColor = obj.optInt("bgColor");
        isEdit = obj.optBoolean("isEdit", false);
        resPath = obj.optString("resPath");
        editBgSelectPos = obj.optInt("editBgSelectPos");
        bgsetType = obj.optInt("bgsetType");
        useneedlogin = obj.optInt("useneedlogin");
        try {
            JSONArray arr = obj.optJSONArray("editBgPaths");
            if (null != arr) {
                // An absent or empty array keeps the current paths; only a non-empty array
                // replaces them. For example, [] arriving after ["a"] still leaves ["a"].
                if (arr.length() >0) {
                    editBgPaths.clear();
                    for (int j = 0; j < arr.length(); j++) {
                        String item = (String) arr.get(j);
                        editBgPaths.add(item);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public JSONObject toJson() {

        JSONObject result = new JSONObject();
        try {
            result.put("layoutId", layoutId);
            result.put("wgtName", wgtName);
            result.put("wgtType", wgtType);
            result.put("preImgPath", preImgPath);
            result.put("bgImgPath", bgImgPath);
            result.put("bgColor", bgColor);
            result.put("isEdit", isEdit);
            result.put("resPath", resPath);
            result.put("editBgSelectPos",editBgSelectPos);
            result.put("bgsetType", bgsetType);
            result.put("useneedlogin",useneedlogin);
            // editBgPaths is always written, even as an empty array, unlike the subclass list
            // keys, which are skipped when their list is empty.
            JSONArray arr  = new JSONArray();
            for (String p : editBgPaths) {
                arr.put(p);
            }
            result.put("editBgPaths",arr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
