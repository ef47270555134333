/*
 * Carries the parameters one screen passes to another as Intent extras: Android and Zoo widget
 * ids, template uuid, layout and category ids, the screen the user came from, a style path, the
 * starting tab and a privacy URL. Callers start with create(), chain setters, then call
 * writeToIntent, which copies every field into the Intent under short string keys. The receiving
 * screen calls readFromIntent, which rebuilds a new instance from the same keys. Numeric fields
 * missing from the Intent keep their field-initializer defaults, and string fields missing from it
 * read back as null.
 */
package com.syritra.zoo.widget.core.common;

import android.content.Intent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ZooIntentParam {
    /**
     * Source-retained, so it exists only for lint to check ints against the four C_FROM constants;
     * nothing of it is present at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({C_FROM_NONE, C_FROM_MAIN, C_FROM_MY, C_FROM_WIDGET})
    public @interface FromType{}

    /**
     * Also the default of the from field, so readFromIntent yields -1 when the Intent has no FROM
     * extra.
     */
    public static final int C_FROM_NONE = -1;
    public static final int C_FROM_MAIN = 0;
    public static final int C_FROM_MY = 1;
    public static final int C_FROM_WIDGET = 2;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({C_HOME_START_WGT, C_HOME_START_MY})
    public @interface HomeStartType{}

    /**
     * Starting-tab values for homeStartType; the field's default 0 equals C_HOME_START_WGT.
     */
    public static final int C_HOME_START_WGT = 0;
    public static final int C_HOME_START_MY = 1;

    /**
     * writeToIntent and readFromIntent both use these keys, so renaming one changes the extra name
     * on both the writing and the reading side.
     */
    private static final String KEY_AND_WIDGET_ID = "AWID";
    private static final String KEY_ZOO_WIDGET_ID = "ZWID";
    private static final String KEY_UUID = "UUID";
    private static final String KEY_LAYOUT_ID = "LID";
    private static final String KEY_CATEGORY_ID = "CID";
    private static final String KEY_FROM = "FROM";
    private static final String KEY_STYLE_PATH_ID = "STYLE_PATH";
    private static final String KEY_HOME_START_TAB = "HST";
    private static final String KEY_PRIVACY_URL = "PRIURL";


    private int from = C_FROM_NONE;         // 来源：由哪个页面跳转至Home
    private int andWidgetId = 0;            // 安卓提供的WidgetId
    /**
     * readFromIntent also returns -1 here when the ZWID extra is missing.
     */
    private long zooWidgetId = -1;          // Zoo生成的WidgetId
    private String uuid = null;             // 模板的平台UUID
    private long layoutId = 0;             // 模板的平台LayoutId
    private int categoryId = 0;             // 该类下模板列表的categoryId
    private String stylePath = null;
    private int homeStartType = 0;
    private String privacyUrl = null;

    /**
     * Returns a new empty instance so the setters, which each return this, can be chained.
     */
    public static ZooIntentParam create(){
        return new ZooIntentParam();
    }


    public ZooIntentParam setAndWidgetId(int andWidgetId) {
        this.andWidgetId = andWidgetId;
        return this;
    }

    public ZooIntentParam setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ZooIntentParam setLayoutId(long layoutID) {
        layoutId = layoutID;
        return this;
    }

    public ZooIntentParam setZooWidgetId(long zooWidgetID) {
        zooWidgetId = zooWidgetID;
        return this;
    }

    public ZooIntentParam setHomeStartType(@HomeStartType int type) {
        homeStartType = type;
        return this;
    }

    public ZooIntentParam setPrivacyUrl(String url) {
        privacyUrl = url;
        return this;
    }

    public int getFrom() {
        return from;
    }

    public int getAndWidgetId() {
        return andWidgetId;
    }

    public long getZooWidgetId() {
        return zooWidgetId;
    }

    public String getUuid() {
        return uuid;
    }

    public long getLayoutId() {
        return layoutId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getHomeStartType() {
        return homeStartType;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public ZooIntentParam setFrom(int from) {
        this.from = from;
        return this;
    }

    public ZooIntentParam setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public ZooIntentParam setStylePath(String stylePath) {
        this.stylePath = stylePath;
        return this;
    }

    public String getStylePath() { return stylePath; }

    /**
     * Delegates to the static form with this instance and returns the same Intent.
     */
    public Intent writeToIntent(Intent intent) {
        return writeToIntent(intent, this);
    }

    /**
     * Each numeric read passes the fresh instance's own field as the fallback, so a missing key
     * gives the same value as an unset field; for example, an Intent without "AWID" yields
     * andWidgetId 0 and one without "FROM" yields C_FROM_NONE. The Intent must not be null.
     */
    public static ZooIntentParam readFromIntent(Intent intent) {
        ZooIntentParam instance = new ZooIntentParam();
        instance.andWidgetId = intent.getIntExtra(KEY_AND_WIDGET_ID, instance.andWidgetId);
        instance.uuid = intent.getStringExtra(KEY_UUID);
        instance.layoutId = intent.getLongExtra(KEY_LAYOUT_ID, instance.layoutId);
        instance.zooWidgetId = intent.getLongExtra(KEY_ZOO_WIDGET_ID, instance.zooWidgetId);
        instance.from = intent.getIntExtra(KEY_FROM, instance.from);
        instance.categoryId = intent.getIntExtra(KEY_CATEGORY_ID, instance.categoryId);
        instance.stylePath = intent.getStringExtra(KEY_STYLE_PATH_ID);
        instance.homeStartType = intent.getIntExtra(KEY_HOME_START_TAB, instance.homeStartType);
        instance.privacyUrl = intent.getStringExtra(KEY_PRIVACY_URL);
        return instance;
    }

    /**
     * Writes all nine fields, including null strings. layoutId and zooWidgetId go in as long
     * extras, which is why readFromIntent reads them with getLongExtra.
     */
    public static Intent writeToIntent(Intent intent, ZooIntentParam param) {
        intent.putExtra(KEY_AND_WIDGET_ID, param.andWidgetId);
        intent.putExtra(KEY_UUID, param.uuid);
        intent.putExtra(KEY_LAYOUT_ID, param.layoutId);
        intent.putExtra(KEY_ZOO_WIDGET_ID, param.zooWidgetId);
        intent.putExtra(KEY_FROM, param.from);
        intent.putExtra(KEY_CATEGORY_ID, param.categoryId);
        intent.putExtra(KEY_STYLE_PATH_ID, param.stylePath);
        intent.putExtra(KEY_HOME_START_TAB, param.homeStartType);
        intent.putExtra(KEY_PRIVACY_URL, param.privacyUrl);
        return intent;
    }
}
