/*
 * Item callback that writes the delivered item into slot 0 of the holder array owned by an
 * AppointmentLoadCallback, replacing any earlier choice.
 */
package app.widget.util;

import app.widget.bean.ComponentSummary;

public class ArrayStoreCallback implements DialogFactory.ItemCallback
{
    public final AppointmentLoadCallback owner;
    
    @Override
    public void call(ComponentSummary item)
    {   
        owner.holder[0] = item;
    }
    
    public ArrayStoreCallback(AppointmentLoadCallback owner)
    {
        this.owner = owner;
    }
}
