package zoo.widget.store;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "zoo_wgt_data")
public class ZooWgtData {
    /**
     * Leave null before insert so SQLite assigns the key; delete and update match rows by this
     * value.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    @ColumnInfo(name = "layout_id")
    public Long layoutId;
    @ColumnInfo(name = "zoo_widget_id")
    public Long zooWidgetId;
    @ColumnInfo(name = "and_widget_id")
    public Integer andWidgetId;
    @ColumnInfo(name = "zoo_widget_uuid")
    public String zooWidgetUuid;
    @ColumnInfo(name = "zoo_widget_data")
    public String zooWidgetData;

    @Override
    public String toString() {
        return "ZooWgtData{" +
                "id=" + id +
                ", layoutId=" + layoutId +
                ", zooWidgetId=" + zooWidgetId +
                ", andWidgetId=" + andWidgetId +
                ", zooWidgetUud='" + zooWidgetUuid + '\'' +
                ", zooWidgetData='" + zooWidgetData + '\'' +
                '}';
    }
}
