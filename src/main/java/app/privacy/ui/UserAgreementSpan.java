/*
 * Clickable span that starts UserPrivacyActivity from the splash activity with
 * FLAG_ACTIVITY_NEW_TASK set. It passes a FROM_NAME extra built from SplashActivity's simple class
 * name plus a fixed suffix. Its text is drawn red with no underline, over the base ClickableSpan
 * style.
 */
package app.privacy.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.page.UserPrivacyActivity;
import com.syritra.zoo.wt.SplashActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final SplashActivity activity;

    public UserAgreementSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, UserPrivacyActivity.class);
        intent.putExtra("FROM_NAME", SplashActivity.class.getSimpleName() + " click \u7528\u6237\u534f\u8bae");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.RED);
        ds.setUnderlineText(false);
    }
}
