// Stand-in for Android-PickerView's wheel library (com.contrarywind:wheelview), which no registry
// serves: only the members this app calls.
package com.contrarywind.interfaces;

/** An item that shows its own text on a wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
