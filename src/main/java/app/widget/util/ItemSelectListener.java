/*
 * Confirm handler for a single-choice list dialog. It dismisses the dialog and passes the entry at
 * the index in slot 0 of the shared array to the string callback.
 */
package app.widget.util;

import java.util.List;

public final class ItemSelectListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.StringCallback callback;
    public final List items;
    public final int[] selected;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        // The list must hold strings, and slot 0 must be a valid index, or the cast or the get
        // call throws.
        callback.call((String) items.get(selected[0]));
    }
    
    public ItemSelectListener(android.app.Dialog dialog, DialogFactory.StringCallback callback, List items, int[] selected)
    {
        this.dialog = dialog;
        this.callback = callback;
        this.items = items;
        this.selected = selected;
    }
}
