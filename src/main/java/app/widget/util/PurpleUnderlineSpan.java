/*
 * Clickable span whose click does nothing and whose text is drawn in the purple_a770ff color
 * without an underline, with colors read from the holder's itemView resources.
 */
package app.widget.util;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.R;

public class PurpleUnderlineSpan extends ClickableSpan{
    private final DialogFactory.UnlockSelfHolder holder;

    public PurpleUnderlineSpan(DialogFactory.UnlockSelfHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View widget){
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds){
        // super sets the link color and underline first; the two calls below override both.
        super.updateDrawState(ds);
        TextPaint paint = ds;
        Resources res = holder.itemView.getResources();
        paint.setColor(res.getColor(R.color.purple_a770ff));
        paint.setUnderlineText(false);
    }
}
