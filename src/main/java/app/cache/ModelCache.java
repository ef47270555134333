/*
 * Holds one lazily created shared instance whose public map stores component page data by integer
 * key; callers reach it through getInstance.
 */
package app.cache;

import app.widget.bean.ComponentPageData;

import java.util.HashMap;

/**
 * 元件页面缓存类（单例模式）
 * 用于存储和管理元件页面数据缓存
 */
public class ModelCache {

    public static ModelCache instance;
    public HashMap<Integer, ComponentPageData> entries = new HashMap();

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }
}
