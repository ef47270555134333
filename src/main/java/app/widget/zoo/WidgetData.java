/*
 * Plain holder of a widget's kind, layout id, owner id (-1 when unset), name, preview and file
 * URLs, category and version (starting at 1). toString leaves out kind and version.
 */
package app.widget.zoo;

public class WidgetData {
    public int kind;
    public long layoutId;
    public long zooWidgetId = -1L;

    public String name;
    public String prevUrl;
    public String fileUrl;
    public int categoryId;
    public int version = 1;

    @Override
    public String toString() {
        return "ZooWidgetData{" +
                "zooWidgetId=" + zooWidgetId +
                ", layoutId=" + layoutId +
                ", name='" + name + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", prevUrl='" + prevUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
