/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/** Shared parts of the stand-in: answers posted to the main thread, the placeholder ad and its refusals. */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error a network gives for this request, or null when it would serve an ad. */
    public static AdError refusal(String slotId) {
        // Only these two checks can refuse, so once the initialize post has run, every request
        // with a non-empty slot id is served; the SDK's networks can also decline, for example
        // when they have no ad to fill.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return new AdError(40001, "sdk not initialized");
        }
        if (TextUtils.isEmpty(slotId)) {
            return new AdError(40002, "slot id is empty");
        }
        return null;
    }

    /** A plain placeholder ad: the word Ad on a grey block. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF546E7A);
        view.setMinHeight(120);
        return view;
    }

    /** A placeholder that a tap dismisses: it leaves its parent, and then onDismissed runs. */
    public static TextView dismissible(Context context, final Runnable onDismissed) {
        TextView view = placeholder(context);
        view.setOnClickListener(v -> {
            UIUtils.removeFromParent(v);
            onDismissed.run();
        });
        return view;
    }

    /** Runs shown each time the view is attached to a window. */
    public static void onAttached(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows a full-screen placeholder; a tap on it closes it, and then onClosed runs. */
    public static void showFullScreen(Activity activity, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = placeholder(activity);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
