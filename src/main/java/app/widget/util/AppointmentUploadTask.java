/*
 * Runnable that stores true in the appointment preference store, keyed by the owner's text and
 * written through the owner's context.
 */
package app.widget.util;

import zoo.widget.util.WidgetUtilsKt;
import app.util.StringUtils;

public class AppointmentUploadTask implements Runnable
{
    public final DialogFactory.AppointmentListener.PrefWriter task;
    
    @Override
    public void run()
    {   
        WidgetUtilsKt.putPrefBoolean(task.owner.context, "zoo_wgt_appointment", StringUtils.concat(new StringBuilder(), task.owner.text, ""), true);
    }
    
    public AppointmentUploadTask(DialogFactory.AppointmentListener.PrefWriter task)
    {
        this.task = task;
    }
}
