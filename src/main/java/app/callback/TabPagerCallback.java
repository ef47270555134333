/*
 * Adapts the widget select activity to MyWidgetFragment's host interface. It reports the
 * activity's widgetId and tabIndex, returns false from getTitle, and makes findView switch the
 * pager back to page 0, printing any error.
 */
package app.callback;

import app.home.page.MyWidgetFragment;

public class TabPagerCallback implements MyWidgetFragment.WidgetHost {

  public final WidgetSelectActivity host;

  public TabPagerCallback(WidgetSelectActivity host) {
    this.host = host;
  }

  @Override
  public int getAppWidgetId() {
    return host.widgetId;
  }

  @Override
  public int getLayoutId() {
    return host.tabIndex;
  }

  @Override
  public boolean getTitle() {
    return false;
  }

  @Override
  public void findView(int appWidgetId) {
    try {
      host.viewPager.setCurrentItem(0);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

}
