// Stand-in for Android-PickerView's wheel library (com.contrarywind:wheelview): only the members
// this app calls.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
