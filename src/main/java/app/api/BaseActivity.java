/*
 * Gives every screen the page fields that TrackManager.trackPageDetail receives. Both events read
 * the fields at the moment they fire and always pass null as the last argument.
 */
package app.api;

import androidx.appcompat.app.AppCompatActivity;

import app.track.TrackManager;

/**
 * Base of the app's screens. Reports a page enter on resume and a page quit on pause, with the
 * page fields that the screen has set by then.
 */
public class BaseActivity extends AppCompatActivity {
    /** Log tag. */
    public String tag = getClass().getSimpleName();
    public String title;
    /**
     * Defaults to the subclass's simple name. Set this or the other page fields before onResume to
     * have them in the PageEnter event.
     */
    public String pageName = getClass().getSimpleName();
    public String pageMsg;
    public String pageMsg2;
    public String pageKey;
    public String loginNote;
    /** The last error or result message the screen showed. */
    public String errorMessage;

    @Override
    protected void onResume() {
        super.onResume();
        TrackManager.getInstance().trackPageDetail("PageEnter", pageName, pageMsg, pageMsg2, pageKey, loginNote, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackManager.getInstance().trackPageDetail("PageQuit", pageName, pageMsg, pageMsg2, pageKey, loginNote, null);
    }
}
