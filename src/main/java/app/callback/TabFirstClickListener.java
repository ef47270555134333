/*
 * Switches the host activity's view pager to its first page, index 0, on each click.
 */
package app.callback;

import android.view.View;

public class TabFirstClickListener implements View.OnClickListener {

  public final WidgetSelectActivity host;

  public TabFirstClickListener(WidgetSelectActivity host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    host.viewPager.setCurrentItem(0);
  }

}
