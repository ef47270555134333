/*
 * Keeps the two-tab header in step with the pager. When a page is selected, it stores the new
 * index in the host's selectedTab, colors the matching label white and the other gray, and shows
 * only the matching hint background.
 */
package app.callback;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.syritra.zoo.widget.lib.R;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  public final WidgetSelectActivity host;

  public TabPageChangeListener(WidgetSelectActivity host) {
    super();
    this.host = host;
  }

  @Override
  public void onPageSelected(int position) {
    super.onPageSelected(position);
    // Uses the pager's current item rather than the position argument, and skips the restyling
    // when it already equals selectedTab.
    if (host.viewPager.getCurrentItem() != host.selectedTab) {
      host.selectedTab = host.viewPager.getCurrentItem();
      host.leftTextView.setTextColor(ContextCompat.getColor(host,
          host.selectedTab == 0 ? R.color.white : R.color.gray_7b7b7b));
      host.rightTextView.setTextColor(ContextCompat.getColor(host,
          host.selectedTab == 1 ? R.color.white : R.color.gray_7b7b7b));
      host.leftHintBg.setVisibility(host.selectedTab == 0 ? View.VISIBLE : View.GONE);
      host.rightHintBg.setVisibility(host.selectedTab == 1 ? View.VISIBLE : View.GONE);
    }
  }
}
