/*
 * Declares the Room database that holds widget rows at schema version 3, with the DAO as its only
 * accessor.
 */
package com.syritra.zoo.widget.core.store;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import zoo.widget.store.ZooWgtData;
import zoo.widget.store.ZooWgtDao;

@Database(entities = {ZooWgtData.class},version = 3)
public abstract class ZooWgtDatabase extends RoomDatabase {
    public abstract ZooWgtDao getDao();
}
