/*
 * Holds the fields shared by the widget data classes and converts them to and from a flat
 * JSONObject. Subclasses call these methods first and add their own keys to the same object.
 */
package com.syritra.zoo.widget.lib.bean;

import com.syritra.zoo.widget.core.wgt.ZooWidgetInfo;

import org.json.JSONObject;

/**
 * 所有小部件父类数据结构
 */
public class BaseInfo extends ZooWidgetInfo.ExtData {
    public String wgtName; // 小部件名称
    public int wgtType; // 小部件类型
    public String preImgPath; // 小部件预览图
    public String bgImgPath; // 背景图
    public int bgColor; // 背景颜色
    public boolean isEdit; // 是否已用户编辑过
    public String resPath; // 资源文件本地路径

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null string field is left out of the object, because put with a null value removes
            // the key. fromJson then reads it back as an empty string.
            json.put("wgtName", wgtName);
            json.put("wgtType", wgtType);
            json.put("preImgPath", preImgPath);
            json.put("bgImgPath", bgImgPath);
            json.put("bgColor", bgColor);
            json.put("isEdit", isEdit);
            json.put("resPath", resPath);
        } catch (Throwable t) {
            // A failing put is printed, and the partly filled object is still returned.
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Missing keys become defaults: empty strings, 0 for ints and false for isEdit. The method
        // always returns true.
        wgtName = json.optString("wgtName");
        wgtType = json.optInt("wgtType");
        preImgPath = json.optString("preImgPath");
        bgImgPath = json.optString("bgImgPath");
        bgColor = json.optInt("bgColor");
        isEdit = json.optBoolean("isEdit", false);
        resPath = json.optString("resPath");
        return true;
    }
}
