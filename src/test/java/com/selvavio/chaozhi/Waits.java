/*
 * Polls a condition while idling the main looper, failing the test when it times out.
 */
package com.selvavio.chaozhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Network answers arrive on Rx threads, then on the main looper: the tests wait for them here. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // 2000 rounds with a 10 ms sleep give about 20 s. The looper is idled before each check,
        // so waitFor(() -> true) just idles once.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
