/*
 * Declares the Room operations on zoo_wgt_data: reading every row or the row for a uuid, and
 * inserting, deleting and updating entities matched by primary key.
 */
package zoo.widget.store;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ZooWgtDao {
    @Query("SELECT * FROM zoo_wgt_data")
    List<ZooWgtData> getAll();
    @Query("SELECT * FROM zoo_wgt_data WHERE zoo_widget_uuid = :uuid")
    ZooWgtData findByUuid(String uuid);
    @Insert
    long insert(ZooWgtData entity);
    @Delete
    void delete(ZooWgtData entity);
    @Update
    void update(ZooWgtData entity);
}
