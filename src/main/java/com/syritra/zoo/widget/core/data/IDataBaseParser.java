/*
 * Parses a raw response string; Repository reads the result only when this returns true.
 */
package com.syritra.zoo.widget.core.data;

import org.json.JSONException;

public interface IDataBaseParser<T extends IDataBase> {
    boolean parseResponse(String response) throws JSONException;
}
