/*
 * Item callback that stores the delivered item in slot 0 of a caller-shared array, overwriting any
 * earlier choice.
 */
package app.widget.util;

import app.widget.bean.ComponentSummary;

public class ArrayHolderCallback implements DialogFactory.ItemCallback
{
    public final ComponentSummary[] holder;
    
    @Override
    public void call(ComponentSummary item)
    {   
        holder[0] = item;
    }
    
    public ArrayHolderCallback(ComponentSummary[] holder)
    {
        this.holder = holder;
    }
}
