/*
 * Stores the app configuration fetched for the options screen. Both outcomes clear the activity's
 * hasInitialized flag. A reply is kept as userInfo, which OptionAboutClickListener reads for the
 * privacy URL. An empty result leaves userInfo unchanged and shows a no-network toast.
 */
package app.callback;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppConfData;
import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionConfigCallback implements ApiClient.ObjectCallback {

    public final OptionActivity activity;

    public OptionConfigCallback(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser msg) {
        AppConfData userData = (AppConfData) msg;
        activity.hasInitialized = false;
        activity.userInfo = userData;
    }

    @Override
    public void onEmpty() {
        activity.hasInitialized = false;
        WidgetUtils.showToastRes(activity, R.string.zoo_no_network);
    }
}
