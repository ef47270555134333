package app.widget.edit;

import app.widget.util.DialogFactory;

public final class ColorIconSelectCallback implements DialogFactory.StringCallback {
    public final WidgetEditBaseActivity host;

    public ColorIconSelectCallback(WidgetEditBaseActivity h) { host = h; }

    /**
     * Applies the image at path, records it as customIcon and selects tab 2.
     */
    @Override public void call(String path) {
        host.applyCustomImage(path);
        host.customIcon = path;
        host.selectIconTab(2);
    }
}
