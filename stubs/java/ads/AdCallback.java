package ads;

/**
 * Stand-in for the ad service's callback (see AdUtils): told when an interstitial is closed.
 */
public interface AdCallback {
    void onAdClosed();
}
