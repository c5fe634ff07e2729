package write.alltext.onphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedhost.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric (not a test; see README): the launcher activity, or the
 * one named by -Dactivity, with the feed stand-in serving; prints each shown view once the screen
 * has settled.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Runs as a test only so that Robolectric hosts the activity; it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        HttpServer feed = FeedServer.start(new File("stubs/feed"), 0);
        // Set before the activity is built, so that its first request already goes through the
        // proxy to the local feed server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        // Must name a class in package write.alltext.onphoto: an unknown name throws
        // ClassNotFoundException, and a non-Activity class throws ClassCastException.
        String name = System.getProperty("activity", "MyCreation_Activity");
        Activity activity = Robolectric.buildActivity(
                Class.forName("write.alltext.onphoto." + name).asSubclass(Activity.class)).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // settled: the main looper found idle for 10 rounds in a row; at most 5 s
        for (int round = 0, quiet = 0; round < 250 && quiet < 10; round++) {
            // Any round with pending work resets the count, so only ten idle checks in a row end
            // the wait.
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            // Gives background threads time to post their results to the main looper before the
            // next check.
            Thread.sleep(20);
        }
        System.out.println("== " + name);
        // Starts at the frame that holds the activity's layout, so views outside it are not
        // printed.
        print(activity.findViewById(android.R.id.content), "");
        feed.stop(0);
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE skip the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        try {
            line += view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException madeAtRunTime) {
            // an id from View.generateViewId() has no name
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
