/*
 * Polls a condition while running the main looper, so that callbacks posted there by network
 * threads get delivered. It fails the test with the given message if the condition still does not
 * hold after about 10 seconds of wall-clock time.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where the app's network replies arrive, until a condition holds (10 s at most). */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        until("timed out", condition);
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Asked once a round: a condition may take what it checks (a started activity, say).
        boolean held = condition.getAsBoolean();
        while (!held && System.currentTimeMillis() < end) {
            // idle runs only the work that is already due; the 5 ms sleep gives background threads
            // time to post their replies.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            held = condition.getAsBoolean();
        }
        assertTrue(what, held);
    }
}
