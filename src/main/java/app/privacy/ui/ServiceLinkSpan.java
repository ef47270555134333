/*
 * Clickable span whose tap, like PolicyLinkSpan's, calls SplashActivity.openPrivacyPage.
 * updateDrawState applies the ClickableSpan link style first, then overrides it with red text and
 * no underline.
 */
package app.privacy.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.wt.SplashActivity;

public class ServiceLinkSpan extends ClickableSpan {
    public final SplashActivity activity;

    public ServiceLinkSpan(SplashActivity activity) {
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
