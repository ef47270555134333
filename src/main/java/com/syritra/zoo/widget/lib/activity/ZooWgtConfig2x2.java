/*
 * Size-selection screen: sets tab index 1, a class-name tag and a size label for
 * WidgetSelectActivity.
 */
package com.syritra.zoo.widget.lib.activity;

import app.callback.WidgetSelectActivity;

public class ZooWgtConfig2x2 extends WidgetSelectActivity {

    public ZooWgtConfig2x2() {
        this.tabIndex = 1;
        this.tag = ZooWgtConfig2x2.class.getSimpleName();
        this.sizeLabel = "小号";
    }
}
