/*
 * Row type for the zoo_wgt_data table, tying layoutId, zooWidgetId, andWidgetId and a uuid string
 * to a free-form data string. Every field is boxed, so a NULL column reads back as null rather
 * than 0.
 */
package com.syritra.zoo.widget.core.store;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "zoo_wgt_data")
public class ZooWgtData {
    /**
     * Left null on a new record so the insert lets SQLite assign it; update finds its row by this
     * id, so a record must carry the id it was loaded with before update changes anything.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @ColumnInfo(name = "layout_id")
    private Long layoutId;

    @ColumnInfo(name = "zoo_widget_id")
    private Long zooWidgetId;

    @ColumnInfo(name = "and_widget_id")
    private Integer andWidgetId;

    @ColumnInfo(name = "zoo_widget_uuid")
    private String zooWidgetUuid;

    @ColumnInfo(name = "zoo_widget_data")
    private String zooWidgetData;

    public Integer getId() {
        return id;
    }

    public Long getLayoutId() {
        return layoutId;
    }

    public Long getZooWidgetId() {
        return zooWidgetId;
    }

    public Integer getAndWidgetId() {
        return andWidgetId;
    }

    public String getZooWidgetUuid() {
        return zooWidgetUuid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLayoutId(Long layoutId) {
        this.layoutId = layoutId;
    }

    public void setZooWidgetId(Long zooWidgetId) {
        this.zooWidgetId = zooWidgetId;
    }

    public void setAndWidgetId(Integer andWidgetId) {
        this.andWidgetId = andWidgetId;
    }

    public void setZooWidgetUuid(String zooWidgetUuid) {
        this.zooWidgetUuid = zooWidgetUuid;
    }

    public String getZooWidgetData() {
        return zooWidgetData;
    }

    public void setZooWidgetData(String zooWidgetData) {
        this.zooWidgetData = zooWidgetData;
    }

    @Override
    public String toString() {
        // Prints the full data string, so the output grows with the stored payload.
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
