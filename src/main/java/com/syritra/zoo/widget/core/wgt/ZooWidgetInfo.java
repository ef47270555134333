/*
 * Wraps a persisted ZooWgtData record together with optional business data, an ExtData subclass.
 * Getters turn null stored fields into defaults: -1 for the layout and widget ids, 0 for the host
 * id. Business data round-trips as JSON: loadZooWidgetData builds, caches and parses an instance,
 * getZooWidgetData(Class) returns the cached one or an uncached fresh parse, and the controller
 * writes toJson output back into the record.
 */
package com.syritra.zoo.widget.core.wgt;

import android.text.TextUtils;

import com.syritra.zoo.widget.core.store.ZooWgtData;

import org.json.JSONObject;

public class ZooWidgetInfo {
  /**
   * The same record object is mutated by the controller, including on its IO thread, and passed to
   * the DAO for create and update.
   */
  final ZooWgtData storeData;
  /** 业务数据 */
  ExtData zooWidgetData = null;

  ZooWidgetInfo(long layoutId, long zooWidgetId) {
    storeData = new ZooWgtData();
    storeData.setLayoutId(layoutId);
    storeData.setZooWidgetId(zooWidgetId);
  }

  ZooWidgetInfo(ZooWgtData store) {
    storeData = store;
  }

  public long getLayoutId() {
    return storeData.getLayoutId() != null ? storeData.getLayoutId() : -1;
  }

  public long getZooWidgetId() {
    return storeData.getZooWidgetId() != null ? storeData.getZooWidgetId() : -1;
  }

  /**
   * 0 means the widget is not bound to a home-screen widget id.
   */
  public int getAndWidgetId() {
    return storeData.getAndWidgetId() != null ? storeData.getAndWidgetId() : 0;
  }

  public String getZooWidgetDataString() {
    JSONObject json = zooWidgetData != null ? zooWidgetData.toJson() : null;
    return json != null ? json.toString() : null;
  }

  /**
   * 从存储数据中读取拓展数据
   *
   * @param tClass 需要存储的数据类型
   * @return 存储数据
   */
  public <T extends ExtData> T loadZooWidgetData(Class<T> tClass) {
    // The new instance is cached before parsing, so later calls return it even if parsing throws;
    // calls with a different class also get this first object. Unlike getZooWidgetData, the result
    // of fromJson is ignored here.
    T t = null;
    try {
      // 防止多次初始化
      if (zooWidgetData != null) {
        t = (T) zooWidgetData;
        return t;
      }
      t = tClass.newInstance();
      // 防止多次初始化
      zooWidgetData = t;

      if (zooWidgetData != null && storeData != null) {
        String dataString = storeData.getZooWidgetData();
        if (!TextUtils.isEmpty(dataString)) {
          t.fromJson(new JSONObject(dataString));
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return t;
  }

  public ExtData getZooWidgetData() {
    return zooWidgetData;
  }

  /**
   * 获取业务数据
   *
   * <p>内存中数据不为 {@code null} 时直接返回; 否则用存储的json反序列化出新对象, 数据无效时返回 {@code null}
   *
   * @param clazz 数据类型
   * @param <T> {@link ExtData}的子类
   * @return 业务数据
   */
  public <T extends ExtData> T getZooWidgetData(Class<T> clazz) {
    if (clazz == null) {
      return null;
    }

    T t = null;
    try {
      t = (T) zooWidgetData;
    } catch (Throwable ignored) {
    }

    try {
      // A freshly parsed object is not cached, so each call parses again until loadZooWidgetData
      // stores one. If fromJson returns false, null is returned; the base ExtData always returns
      // false.
      if (t == null && storeData != null) {
        // 数据库中还有数据
        String data = storeData.getZooWidgetData();
        if (!TextUtils.isEmpty(data)) {
          t = clazz.newInstance();
          if(!t.fromJson(new JSONObject(data))){
            t = null;
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return t;
  }

  public String getZooWidgetUuid() {
    return storeData.getZooWidgetUuid() != null ? storeData.getZooWidgetUuid() : null;
  }

  @Override
  public String toString() {
    return "ZooWidgetInfo{" + "zooWidgetData=" + zooWidgetData + ", storeData=" + storeData + '}';
  }

  /**
   * The defaults return null and false, so a bare ExtData is never persisted and never counts as
   * valid after parsing; subclasses must override both methods.
   */
  public static class ExtData {
    /**
     * Json 序列化
     *
     * @return 返回序列化后的json,数据有异常返回null
     */
    public JSONObject toJson() {
      return null;
    }

    /**
     * 反序列化数据
     *
     * @param jsonObject Json数据
     * @return 返回是否为有效数据
     */
    public boolean fromJson(JSONObject jsonObject) {
      return false;
    }
  }
}
