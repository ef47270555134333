/*
 * Size-selection screen: sets tab index 3, a class-name tag and a size label for
 * WidgetSelectActivity.
 */
package com.syritra.zoo.widget.lib.activity;

import app.callback.WidgetSelectActivity;

public class ZooWgtConfig4x4 extends WidgetSelectActivity {

    public ZooWgtConfig4x4() {
        this.tabIndex = 3;
        this.tag = ZooWgtConfig4x4.class.getSimpleName();
        this.sizeLabel = "大号";
    }
}
