// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry
// serves: three wheels where a pick on one level refills the levels under it.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class WheelOptions<T> {
    public final WheelView wv_option1;
    public final WheelView wv_option2;
    public final WheelView wv_option3;
    public List<List<T>> mOptions2Items;
    public List<List<List<T>>> mOptions3Items;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    public WheelOptions(WheelView wv1, WheelView wv2, WheelView wv3) {
        wv_option1 = wv1;
        wv_option2 = wv2;
        wv_option3 = wv3;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Only the first wheel gets an adapter here; unlike the library's setPicker, which fills
        // the lower wheels from the first entries at once, wheels two and three stay empty until
        // setCurrentItems or a pick on a higher wheel calls fill.
        wv_option1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv_option1.setOnItemSelectedListener(index -> {
            fill(index, 0, 0);
            changed();
        });
        wv_option2.setOnItemSelectedListener(index -> {
            fill(wv_option1.getCurrentItem(), index, 0);
            changed();
        });
        wv_option3.setOnItemSelectedListener(index -> changed());
    }

    private void fill(int first, int second, int third) {
        wv_option1.setCurrentItem(first);
        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter<>(mOptions2Items.get(first)));
            wv_option2.setCurrentItem(second);
        }
        if (mOptions3Items != null) {
            wv_option3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items.get(first).get(second)));
            wv_option3.setCurrentItem(third);
        }
    }

    private void changed() {
        if (optionsSelectChangeListener != null) {
            int[] items = getCurrentItems();
            optionsSelectChangeListener.onOptionsSelectChanged(items[0], items[1], items[2]);
        }
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        fill(option1, option2, option3);
    }

    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }
}
