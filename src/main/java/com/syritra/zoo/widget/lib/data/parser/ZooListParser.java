/*
 * Base for list parsers over IDataBase items: asList hands back a new empty list on each call,
 * parseResponse returns true for any response, and subclasses supply newDataItem.
 */
package com.syritra.zoo.widget.lib.data.parser;

import com.syritra.zoo.widget.core.data.IDataBase;
import com.syritra.zoo.widget.core.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * @Description: 列表解析器
 */
public abstract class ZooListParser<T extends IDataBase> implements IDataListParser<T> {
    @Override
    public ArrayList<T> asList() {
        return new ArrayList<>();
    }

    abstract T newDataItem();

    @Override
    public boolean parseResponse(String response) throws JSONException {

        return true;
    }
}
