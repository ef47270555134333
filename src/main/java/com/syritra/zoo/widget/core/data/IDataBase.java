/*
 * Contract for a model object that fills itself from a JSONObject and returns whether this
 * succeeded.
 */
package com.syritra.zoo.widget.core.data;

import org.json.JSONObject;

public interface IDataBase {
    boolean readFromJson(JSONObject jsonObject);
}
