/*
 * Clickable span that opens the privacy page through SplashActivity.openPrivacyPage when tapped.
 * updateDrawState lets ClickableSpan apply its link style first, then sets the text red and turns
 * off the underline.
 */
package app.privacy.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.wt.SplashActivity;

public class PolicyLinkSpan extends ClickableSpan {
    public final SplashActivity activity;

    public PolicyLinkSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        SplashActivity.openPrivacyPage(activity);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.RED);
        ds.setUnderlineText(false);
    }
}
