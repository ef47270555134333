/*
 * Weather data type whose readFromJson ignores its input and returns false for every call.
 */
package com.syritra.zoo.widget.lib.data;

import com.syritra.zoo.widget.core.data.IDataBase;

import org.json.JSONObject;

/**
 * @Description: 天气数据
 */
public class WeatherData implements IDataBase {
    @Override
    public boolean readFromJson(JSONObject data) {
        return false;
    }
}
