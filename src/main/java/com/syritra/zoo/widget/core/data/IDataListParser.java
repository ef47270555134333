/*
 * Parser whose results are read as a list through asList once parseResponse has succeeded.
 */
package com.syritra.zoo.widget.core.data;

import java.util.ArrayList;

public interface IDataListParser<T extends IDataBase> extends IDataBaseParser<T> {
    ArrayList<T> asList();
}
