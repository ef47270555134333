/*
 * Plain holder of catalogue fields for one widget definition; zooWidgetId is -1 until it is
 * assigned, and toString prints every field for logging.
 */
package com.syritra.zoo.widget.core.wgt;

public class ZooWidgetData {
  public long zooWidgetId = -1;
  // 布局ID
  public long layoutId;
  public String name;
  // 分区ID
  public int categoryId;
  // 预览图地址
  public String prevUrl;
  // 资源包地址
  public String fileUrl;

  @Override
  public String toString() {
    return "ZooWidgetData{"
        + "zooWidgetId="
        + zooWidgetId
        + ", layoutId="
        + layoutId
        + ", name='"
        + name
        + '\''
        + ", categoryId='"
        + categoryId
        + '\''
        + ", prevUrl='"
        + prevUrl
        + '\''
        + ", fileUrl='"
        + fileUrl
        + '\''
        + '}';
  }
}
