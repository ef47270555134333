/*
 * Switches the host activity's view pager to its second page, index 1, on each click.
 */
package app.callback;

import android.view.View;

public class TabSecondClickListener implements View.OnClickListener {
  public final WidgetSelectActivity host;

  public TabSecondClickListener(WidgetSelectActivity host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    host.viewPager.setCurrentItem(1);
  }
}
