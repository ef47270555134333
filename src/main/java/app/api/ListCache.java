/*
 * Shares one instance, which getInstance takes from the Lazy holder. A screen looks up a tab's
 * category name with getKeyAt, then reads that category's pages with getCached. It merges a newly
 * loaded page with cacheList, which is how a category's list grows page by page. Both collections
 * are public and are filled or read directly by callers as well.
 */
package app.api;

import app.util.lazy.Lazy;
import app.widget.bean.CategoryComponentsData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wallpaper tab's shared state: the category names in tab order (the top tab first) and the
 * pages loaded so far for each category, kept while the wallpaper screens come and go.
 */
public class ListCache {

    public static final Lazy<ListCache> instanceHolder = new Lazy<ListCache>() {
        @Override
        public ListCache create() {
            return new ListCache();
        }
    };

    /**
     * Filled by callers; getKeyAt only reads it.
     */
    public final ArrayList<String> keyList = new ArrayList<>();

    /**
     * Maps a category name to the merged pages loaded so far for it.
     */
    public final HashMap<String, CategoryComponentsData> dataCache = new HashMap<>();

    public static ListCache getInstance() {
        return instanceHolder.get();
    }

    /** The category of tab index, or null when there is no such tab. */
    public String getKeyAt(int index) {
        // Out of range on either side gives null rather than an exception, so an index of -1 or
        // one past the end is allowed.
        if (index < 0 || index >= keyList.size()) {
            return null;
        }
        return keyList.get(index);
    }

    public CategoryComponentsData getCached(String key) {
        return dataCache.get(key);
    }

    /**
     * Adds a loaded page to the key's list and returns the whole list. A first page, or a key with
     * nothing cached, starts the list afresh; a later page is appended and its counts are kept.
     */
    public CategoryComponentsData cacheList(String key, CategoryComponentsData data) {
        CategoryComponentsData cached = dataCache.get(key);
        // A null page changes nothing and returns what is cached, which is itself null for an
        // unknown key.
        if (data == null) {
            return cached;
        }
        // Page 1 or lower replaces the cache, so a refresh drops earlier pages. With pages 1 to 3
        // cached, a new page 1 of 20 items leaves just those 20.
        if (cached == null || data.page <= 1) {
            dataCache.put(key, data);
            return data;
        }
        // Appended onto the cached object itself, so any caller still holding it sees the new
        // items too. A cached page 2 with 40 items plus page 3 with 20 gives 60 items, with page
        // 3's number, total and limit.
        cached.components.addAll(data.components);
        cached.page = data.page;
        cached.total = data.total;
        cached.limit = data.limit;
        return cached;
    }
}
