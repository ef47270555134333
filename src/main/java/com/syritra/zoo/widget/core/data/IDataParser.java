/*
 * Parser whose single result is read through asData once parseResponse has succeeded.
 */
package com.syritra.zoo.widget.core.data;

public interface IDataParser<T extends IDataBase> extends IDataBaseParser<T> {
    T asData();
}
