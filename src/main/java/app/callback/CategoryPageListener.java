/*
 * Keeps the category tab strip in step with a ViewPager2. On each page selection it restyles the
 * previously highlighted TextView in the activity's toggleRoot as plain, moves the activity's
 * selectedIndex, and styles the resulting tab purple and bold. selectedIndex lives on the
 * activity, so this page callback and that activity share it.
 */
package app.callback;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.widget.data.WidgetUtils;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.CategoryActivity;

import java.util.Objects;

public class CategoryPageListener extends ViewPager2.OnPageChangeCallback {
  public final CategoryActivity activity;

  public CategoryPageListener(CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    CategoryActivity categoryActivity = this.activity;
    int defaultState = CategoryActivity.DEFAULT_STATE;
    Objects.requireNonNull(categoryActivity);

    try {
      TextView tv;
      // A negative selectedIndex means no tab has been highlighted yet, so there is nothing to
      // reset.
      if (categoryActivity.selectedIndex >= 0) {
        tv = (TextView) categoryActivity.toggleRoot.getChildAt(categoryActivity.selectedIndex);
        tv.setTextColor(ContextCompat.getColor(categoryActivity.context, R.color.gray_7b7b7b));
        tv.setBackgroundResource(R.drawable.common_btn_bg_white);
        tv.getPaint().setFakeBoldText(false);
      }

      categoryActivity.selectedIndex = position;

      try {
        // 选中项不可用时，向后查找第一个可用项
        if (!((TextView) categoryActivity.toggleRoot.getChildAt(position)).isEnabled()) {
          position = categoryActivity.selectedIndex;

          // Scans forward up to WidgetUtils.sizeLevels.length for the first enabled tab. For
          // example, if position 2 is disabled and 3 is enabled, selectedIndex becomes 3; if none
          // is enabled, it stays at the disabled position.
          for (int count = WidgetUtils.sizeLevels.length; position < count; ++position) {
            if (((TextView) categoryActivity.toggleRoot.getChildAt(position)).isEnabled()) {
              categoryActivity.selectedIndex = position;
              break;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      tv = (TextView) categoryActivity.toggleRoot.getChildAt(categoryActivity.selectedIndex);
      tv.setTextColor(ContextCompat.getColor(categoryActivity.context, R.color.white));
      tv.setBackgroundResource(R.drawable.common_purple_corner_bg);
      tv.getPaint().setFakeBoldText(true);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
