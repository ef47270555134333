/*
 * Base for single-object parsers: parseResponse accepts a response whose "result" is 0 and keeps
 * its "data" object, and asData then fills a fresh item from newDataItem with it.
 */
package com.syritra.zoo.widget.lib.data.parser;

import com.syritra.zoo.widget.core.data.IDataBase;
import com.syritra.zoo.widget.core.data.IDataParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZooParser<T extends IDataBase> implements IDataParser<T> {
    private JSONObject mData = null;

    @Override
    public boolean parseResponse(String response) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("result", -1) == 0) {
                mData = jsonObject.optJSONObject("data");
                if (mData != null) {
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    @Override
    public T asData() {
        T ld = newDataItem();
        if (ld.readFromJson(mData)) {
            return ld;
        }
        return null;
    }

    protected abstract T newDataItem();
}
