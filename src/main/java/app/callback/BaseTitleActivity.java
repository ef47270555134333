package app.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syritra.zoo.widget.lib.R;

import app.api.BaseActivity;
import app.util.lazy.IntentExtras;
import zoo.widget.util.WidgetUtilsKt;

/**
 * Base for pages with the shared action bar. Subclasses supply the layout, title and back button
 * style.
 */
public abstract class BaseTitleActivity extends BaseActivity {

  public TextView titleView = null;
  public IntentExtras pageParams = new IntentExtras();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the findViewById calls below and must contain the common
    // action bar views.
    setContentView(getLayoutId());

    WidgetUtilsKt.setLightStatusBar(getWindow(), true);
    if (isStatusBarPadded()) {
      // Moves the action bar down by the status bar height. The cast requires the action bar root
      // to sit in a FrameLayout.
      FrameLayout.LayoutParams coordinatorLayoutParams =
          (FrameLayout.LayoutParams) findViewById(R.id.common_actionbar_root).getLayoutParams();
      if (null != coordinatorLayoutParams) {
        coordinatorLayoutParams.topMargin = WidgetUtilsKt.getStatusBarHeight(this);
      }
    }

    // Extract page parameters
    Intent intent = getIntent();
    if (null != intent) {
      // Without an intent, pageParams keeps its empty default instead of becoming null.
      pageParams = IntentExtras.readFrom(intent);
    }

    // Setup back button
    ImageView whiteButton = findViewById(R.id.common_actionbar_back_white);
    whiteButton.setVisibility(isBackButtonWhite() ? View.VISIBLE : View.GONE);
    ImageView grayButton = findViewById(R.id.common_actionbar_back_gray);
    grayButton.setVisibility(!isBackButtonWhite() ? View.VISIBLE : View.GONE);

    // Only the visible back button gets the listener.
    if (isBackButtonWhite()) {
      whiteButton.setOnClickListener(new BackClickListener(this));
    } else {
      grayButton.setOnClickListener(new BackClickListener(this));
    }

    titleView = findViewById(R.id.common_actionbar_title);
    titleView.setText(getPageTitle());
    // title comes from a second getPageTitle call, so that method should return the same value
    // each time.
    title = getPageTitle();
  }

  public abstract String getPageTitle();

  /**
   * Which layout id to inflate.
   *
   * @return Layout id that is going to be used as main view.
   */
  public abstract int getLayoutId();

  /**
   * Should we retain the status bar height top padding for
   * actionbar, or just ignore it?
   *
   * @return true to consider the height, false otherwise.
   */
  public abstract boolean isStatusBarPadded();

  /**
   * Should we use the white color for the back button, or the
   * default gray color?
   *
   * @return true to use white, false to use default gray color
   */
  public abstract boolean isBackButtonWhite();

}
