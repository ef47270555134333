/*
 * Size-selection screen: sets tab index 4, a class-name tag and a size label for
 * WidgetSelectActivity.
 */
package com.syritra.zoo.widget.lib.activity;

import app.callback.WidgetSelectActivity;

public class ZooWgtConfigFull extends WidgetSelectActivity {

    public ZooWgtConfigFull() {
        this.tabIndex = 4;
        this.tag = ZooWgtConfigFull.class.getSimpleName();
        this.sizeLabel = "特大";
    }
}
