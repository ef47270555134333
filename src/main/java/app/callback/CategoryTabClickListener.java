/*
 * Handles a tap on one category tab button. It restyles the previously selected button as
 * unselected, records this listener's index as the activity's selectedIndex, styles that button as
 * selected, and pages the activity's view pager to the same index. The index is used both as a
 * child position in toggleRoot and as a pager page.
 */
package app.callback;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.CategoryActivity;

public class CategoryTabClickListener implements View.OnClickListener {

  public final CategoryActivity activity;
  public final int index;

  public CategoryTabClickListener(CategoryActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    Log.d("CategoryActivity", "onClick finalI=" + index);
    // Tapping the tab that is already selected does nothing.
    if (activity.selectedIndex == index) return;
    // A negative selectedIndex means no tab is selected yet, so there is no button to unstyle.
    if (0 <= activity.selectedIndex) {
      TextView button = (TextView) activity.toggleRoot.getChildAt(activity.selectedIndex);
      button.setTextColor(ContextCompat.getColor(activity.context, R.color.gray_7b7b7b));
      button.setBackgroundResource(R.drawable.common_btn_bg_white);
      button.getPaint().setFakeBoldText(false);
    }
    activity.selectedIndex = index;
    TextView button = (TextView) activity.toggleRoot.getChildAt(activity.selectedIndex);
    button.setTextColor(ContextCompat.getColor(activity.context, R.color.white));
    button.setBackgroundResource(R.drawable.common_purple_corner_bg);
    button.getPaint().setFakeBoldText(true);
    // Paging errors are printed and swallowed; the button styling above stays applied either way.
    try {
      activity.viewPager.setCurrentItem(activity.selectedIndex, true);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

}
