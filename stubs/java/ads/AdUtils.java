package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service: loads and shows no ad. showInterstitial calls onAdClosed() at once,
 * as the service does when no ad is ready.
 */
public class AdUtils {
    public static void loadInterstitial(Activity activity) {
    }

    public static void loadBanner(Activity activity, RelativeLayout container, boolean show) {
    }

    public static void showInterstitial(Activity activity, boolean show, AdCallback callback) {
        callback.onAdClosed();
    }
}
