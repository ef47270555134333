/*
 * Carries page-navigation values between screens: writeTo copies every field into an Intent under
 * fixed keys, and readFrom rebuilds a fresh instance from one. For each field, both methods must
 * use the same key and the same type.
 */
package app.util.lazy;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 页面跳转指定的参数请在这里写好，方便全局查阅
 *
 */
@SuppressWarnings("unused")
public class IntentExtras {

    public int from = -1;
    public String fromName = null;
    public int awid = 0;
    public long zwid = -1;
    public String uuid = null;
    public long lid = 0;
    public int cid = 0;
    public String cTitle = "";
    public String stylePath = null;
    public int lockStatus = 0;
    public String zwPreUrl = "";
    public String categorySumData = "";
    public int hst = 0;
    public String priUrl = null;

    /**
     * Writes every field, null strings included, and returns the same intent so the call can be
     * chained.
     */
    public Intent writeTo(@NonNull Intent intent) {
        intent.putExtra("AWID", awid);
        intent.putExtra("UUID", uuid);
        intent.putExtra("LID", lid);
        intent.putExtra("ZWID", zwid);
        intent.putExtra("FROM", from);
        intent.putExtra("FROM_NAME", fromName);
        intent.putExtra("CID", cid);
        intent.putExtra("CTITLE", cTitle);
        intent.putExtra("STYLE_PATH", stylePath);
        intent.putExtra("HST", hst);
        intent.putExtra("PRIURL", priUrl);
        intent.putExtra("LOCK_STATUS", lockStatus);
        intent.putExtra("ZW_PRE_URL", zwPreUrl);
        intent.putExtra("CATEGORY_SUM_DATA", categorySumData);
        return intent;
    }

    public static IntentExtras readFrom(@NonNull Intent intent) {
        IntentExtras extras = new IntentExtras();
        // Number fields fall back to a fresh object's defaults when their key is missing or holds
        // another type: from and zwid fall back to -1, the rest to 0.
        extras.awid = intent.getIntExtra("AWID", extras.awid);
        // String fields become null when absent, even cTitle, zwPreUrl and categorySumData, which
        // start as empty text in a new object.
        extras.uuid = intent.getStringExtra("UUID");
        // LID and ZWID are written as long, so an int stored under those keys would read back as
        // the default.
        extras.lid = intent.getLongExtra("LID", extras.lid);
        extras.zwid = intent.getLongExtra("ZWID", extras.zwid);
        extras.from = intent.getIntExtra("FROM", extras.from);
        extras.fromName = intent.getStringExtra("FROM_NAME");
        extras.cid = intent.getIntExtra("CID", extras.cid);
        extras.cTitle = intent.getStringExtra("CTITLE");
        extras.stylePath = intent.getStringExtra("STYLE_PATH");
        extras.hst = intent.getIntExtra("HST", extras.hst);
        extras.priUrl = intent.getStringExtra("PRIURL");
        extras.lockStatus = intent.getIntExtra("LOCK_STATUS", extras.lockStatus);
        extras.zwPreUrl = intent.getStringExtra("ZW_PRE_URL");
        extras.categorySumData = intent.getStringExtra("CATEGORY_SUM_DATA");
        return extras;
    }


}
