/*
 * Lets a test wait for asynchronous work by idling the main looper, checking the condition, then
 * sleeping, for up to 250 rounds.
 */
package write.alltext.onphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper while background work (feed, AsyncTask, image loader) finishes. */
final class Await {
    private Await() {
    }

    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // With 20 ms sleeps this allows about five seconds before failing.
        for (int i = 0; i < 250; i++) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
