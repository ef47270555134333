// Stand-in for Android-PickerView's wheel library (com.contrarywind:wheelview): only the members
// this app calls.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
