/* Stand-in for the Meizu store's ad request library (ad.request.AdRequestManager): only the members the app calls; it keeps the context and does nothing else. */
package ad.request;

import android.content.Context;

public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();
    private Context context;

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context, String appId) {
        this.context = context.getApplicationContext();
    }
}
