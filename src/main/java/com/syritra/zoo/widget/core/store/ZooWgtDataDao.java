/*
 * Declares the Room operations on zoo_wgt_data: single-row lookup by uuid, insert returning the
 * new row id, load of every row, and update keyed by id.
 */
package com.syritra.zoo.widget.core.store;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ZooWgtDataDao {
    @Query("SELECT * FROM zoo_wgt_data " +
            "WHERE zoo_widget_uuid = :uuid")
    ZooWgtData loadWgtDataByUuid(String uuid);

    @Insert
    long create(ZooWgtData data);

    @Query("SELECT * FROM zoo_wgt_data")
    List<ZooWgtData> loadAllWgtData();

    @Update
    void update(ZooWgtData data);
}
