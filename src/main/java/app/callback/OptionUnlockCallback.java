/*
 * Reacts to the two buttons of the unlock dialog on the option page. The share button builds an
 * IntentExtras event for the claimed component and sends it to the ZooWidgetController callback;
 * the event carries the share key as uuid, the component's layout id and its cached zip path. The
 * other button opens HomeActivity with a fixed set of extras. Both buttons finish the option
 * activity afterwards, even when building or sending fails.
 */
package app.callback;

import android.content.Intent;

import app.widget.bean.ShareDetailInfo;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import app.widget.zoo.ZooWidgetController;
import app.util.lazy.IntentExtras;

import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionUnlockCallback implements DialogFactory.UnlockActionListener {
  public final OptionActivity activity;
  public final ShareDetailInfo detail;
  public final String key;

  public OptionUnlockCallback(OptionActivity activity, ShareDetailInfo detail, String key) {
    this.activity = activity;
    this.detail = detail;
    this.key = key;
  }

  @Override
  public void onShareClick() {
    try {
      String zipCachePath = WidgetUtils.getZipCachePath(this.activity.activityContext, this.detail.componentId);
      // If the controller has no callback set, onEvent throws and the exception is caught, so the
      // event is lost but the activity still closes.
      ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
      IntentExtras extras = new IntentExtras();
      extras.uuid = key;
      extras.lid = this.detail.layoutId;
      extras.stylePath = zipCachePath;
      extras.lockStatus = 0;
      extras.from = 1;
      extras.fromName = OptionActivity.class.getSimpleName() + "_口令码领取成功";
      callback.onEvent(extras);
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.activity.finish();
  }

  @Override
  public void onMyClick() {
    try {
      Intent intent = new Intent(this.activity.activityContext, HomeActivity.class);
      intent.putExtra("FROM_NAME", OptionActivity.class.getSimpleName() + "_去查看");
      intent.setFlags(268468224);
      intent.putExtra("AWID", 0);
      intent.putExtra("UUID", (String)null);
      intent.putExtra("LID", 0L);
      intent.putExtra("ZWID", -1L);
      intent.putExtra("FROM", -1);
      intent.putExtra("FROM_NAME", (String)null);
      intent.putExtra("CID", 0);
      intent.putExtra("CTITLE", "");
      intent.putExtra("STYLE_PATH", (String)null);
      intent.putExtra("HST", 2);
      intent.putExtra("PRIURL", (String)null);
      intent.putExtra("LOCK_STATUS", 0);
      intent.putExtra("ZW_PRE_URL", "");
      intent.putExtra("CATEGORY_SUM_DATA", "");
      this.activity.startActivity(intent);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    this.activity.finish();
  }
}
