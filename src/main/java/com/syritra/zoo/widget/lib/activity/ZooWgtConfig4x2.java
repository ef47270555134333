/*
 * Size-selection screen: sets tab index 2, a class-name tag and a size label for
 * WidgetSelectActivity.
 */
package com.syritra.zoo.widget.lib.activity;

import app.callback.WidgetSelectActivity;

public class ZooWgtConfig4x2 extends WidgetSelectActivity {

    public ZooWgtConfig4x2() {
        this.tabIndex = 2;
        this.tag = ZooWgtConfig4x2.class.getSimpleName();
        this.sizeLabel = "中号";
    }
}
