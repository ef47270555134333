// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry
// serves: up to three linked option wheels. Only the members the app calls.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheelOptions = new WheelOptions<>(addWheel(), addWheel(), addWheel());
        wheelOptions.optionsSelectChangeListener = options.optionsSelectChangeListener;
    }

    /** Fills the wheels (a level may be null) and selects option1..3 of the options. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        wheelOptions.setCurrentItems(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    /** Hands the selected indexes to the options-select listener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            // The view argument is always null in this stub, while the library passes the view
            // that was clicked.
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], null);
        }
    }
}
