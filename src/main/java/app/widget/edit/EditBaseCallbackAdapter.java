/*
 * Wraps an edit activity in an object that implements AdMarker, without adding behavior.
 */
package app.widget.edit;

import app.ads.AdMarker;

public class EditBaseCallbackAdapter implements AdMarker {

    public final EditBaseActivity activity;

    public EditBaseCallbackAdapter(EditBaseActivity activity) {
        this.activity = activity;
    }
}
