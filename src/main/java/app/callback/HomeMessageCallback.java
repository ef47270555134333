/*
 * A DialogFactory marker that only carries the HomeMessageListener that built the message dialog.
 * It is handed to TabSwitchListener together with that dialog.
 */
package app.callback;

import app.widget.util.DialogFactory;

public class HomeMessageCallback implements DialogFactory.DialogMarker {

    public final HomeMessageListener fragment;

    public HomeMessageCallback(HomeMessageListener owner) {
        this.fragment = owner;
    }
}
