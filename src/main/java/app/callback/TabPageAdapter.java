/*
 * Serves pages to a view pager straight from the host activity's fragments list. The page count is
 * the list size, and each position returns the fragment stored at that index, so the list must not
 * shrink while the pager uses it.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPageAdapter extends FragmentPagerAdapter {

  public final WidgetSelectActivity host;

  public TabPageAdapter(WidgetSelectActivity host, FragmentManager fm) {
    super(fm);
    this.host = host;
  }

  @Override
  public int getCount() {
    return host.fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return host.fragments.get(position);
  }

}
