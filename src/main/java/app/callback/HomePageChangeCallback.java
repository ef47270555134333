/*
 * Page-change callback for the home ViewPager2 that only logs the selected position. The activity
 * passed to the constructor is not stored.
 */
package app.callback;

import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.syritra.zoo.widget.lib.page.HomeActivity;

public class HomePageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public HomePageChangeCallback(HomeActivity activity) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("HomeActivity", "onPageSelected position=" + position);
    }
}
