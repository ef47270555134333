package app.widget.util;

import android.text.TextUtils;
import android.view.View;

public class LocationOkListener implements View.OnClickListener {
    public final LocationPickerLayout layout;

    public LocationOkListener(LocationPickerLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onClick(View view) {
        // A non-empty pick is reported through onValue. This relies on
        // DialogFactory.pickerView still being the picker this layout belongs to.
        if (!TextUtils.isEmpty(this.layout.selectedCity[0])) {
            this.layout.callback.onValue(this.layout.selectedCity[0]);
        } else {
            DialogFactory.pickerView.returnData();
        }
        DialogFactory.pickerView.dismiss();
        DialogFactory.onPickerDismissed();
    }
}
