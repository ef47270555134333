/*
 * Connects the colour choice dialog to an icon editor: DialogFactory calls back with a colour key,
 * and the host activity applies it and switches its icon tabs.
 */
package app.widget.edit;

import app.widget.util.DialogFactory;

public final class ColorIconSelectCallback implements DialogFactory.StringCallback {
    public final WidgetEditBaseActivity host;

    public ColorIconSelectCallback(WidgetEditBaseActivity h) { host = h; }

    /**
     * Applies the colour of colorKey, records the key as customIcon and selects tab 2.
     */
    @Override public void call(String colorKey) {
        host.applyCustomImage(colorKey);
        host.customIcon = colorKey;
        host.selectIconTab(2);
    }
}
