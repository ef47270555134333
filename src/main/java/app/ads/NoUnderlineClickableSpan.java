/*
 * Clickable text span that draws its text in the purple_a770ff color without an underline; its
 * click handler does nothing, so it only changes appearance.
 */
package app.ads;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.R;

public class NoUnderlineClickableSpan extends ClickableSpan {
    public final Context context;

    public NoUnderlineClickableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super runs first to set the link defaults, which the next two calls then override.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.purple_a770ff));
        ds.setUnderlineText(false);
    }
}
