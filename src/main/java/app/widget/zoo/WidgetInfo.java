/*
 * Wraps one stored ZooWgtData row, read through getters that turn null fields into -1 or 0, plus
 * an optional typed extra parsed from the row's zooWidgetData JSON. loadExtra parses without
 * keeping the result, getOrCreateExtra keeps it in extra, and the controller's saveExtraData
 * writes extra back as JSON.
 */
package app.widget.zoo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import zoo.widget.store.ZooWgtData;

public class WidgetInfo {
  /**
   * Set to a category id by the controller's findHandler and obtainHandler; getAppWidgetId reads
   * storeData, not this field.
   */
  public int appWidgetId;

  /**
   * The base toJson returns null, which saveExtraData treats as nothing to save; the base
   * applyJson returns false, which makes loadExtra give null.
   */
  public static class WidgetExtra {

    public JSONObject toJson() {
      return null;
    }

    public boolean applyJson(JSONObject raw) {
      return false;
    }

  }

  public WidgetExtra extra = null;

  public final ZooWgtData storeData;

  public WidgetInfo(long layoutId, long zooWidgetId) {
    storeData = new ZooWgtData();
    storeData.layoutId = layoutId;
    storeData.zooWidgetId = zooWidgetId;
  }

  public WidgetInfo(@NonNull ZooWgtData data) {
    storeData = data;
  }

  @Override
  public String toString() {
    return "ZooWidgetInfo{" +
        "zooWidgetData=" + extra +
        ", storeData=" + storeData +
        '}';
  }

  public long getLayoutId() {
    return storeData.layoutId != null ? storeData.layoutId : -1L;
  }

  public long getOwnerId() {
    return storeData.zooWidgetId != null ? storeData.zooWidgetId : -1L;
  }

  public String getUuid() {
    return storeData.zooWidgetUuid == null ? null : storeData.zooWidgetUuid;
  }

  /**
   * Returns the cached extra if any, else a new classType instance (needs a no-argument
   * constructor) filled from the stored JSON. Empty JSON or applyJson returning false gives null,
   * and the result is not kept in extra.
   */
  @Nullable
  public <T extends WidgetExtra> T loadExtra(Class<T> classType) {
    T target = null;
    try {
      target = (T) extra;
      if (target == null
          && storeData != null) {
        String json = storeData.zooWidgetData;
        if (!TextUtils.isEmpty(json)) {
          target = classType.newInstance();
          if (!target.applyJson(new JSONObject(json))) {
            target = null;
          }
        }

      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return target;
  }

  @Nullable
  public <T extends WidgetExtra> T getOrCreateExtra(Class<T> classType) {
    T target = null;
    try {
      target = (T) extra;
      if (target != null) {
        return target;
      }

      target = classType.newInstance();

      // Kept before the JSON is applied, so later calls return this instance even when the JSON
      // was empty or did not apply.
      extra = target;

      if (target != null
          && storeData != null) {
        String json = storeData.zooWidgetData;
        if (!TextUtils.isEmpty(json)) {
          target.applyJson(new JSONObject(json));
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return target;
  }

  public int getAppWidgetId() {
    return storeData.andWidgetId != null ? storeData.andWidgetId : 0;
  }
}
