/*
 * Clickable span that does nothing on click and only restyles its text: a purple color from
 * resources and no underline.
 */
package app.widget.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.R;

public class PlainClickableSpan extends ClickableSpan {
    public final Context context;

    public PlainClickableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View view) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call applies the default link color and underline first, and the two lines
        // after it override both.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.purple_a770ff));
        ds.setUnderlineText(false);
    }
}
