/*
 * Watches a horizontally scrolling RecyclerView and calls back when it comes to rest at its start
 * or end edge.
 */
package write.alltext.onphoto.utils;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollEdgeListener extends RecyclerView.OnScrollListener {
    private final ScrollEdgeCallback edgeCallback;
    /**
     * Static, so setting it silences edge callbacks from every instance at once.
     */
    public static boolean suppressed;

    public ScrollEdgeListener(ScrollEdgeCallback callback) {
        this.edgeCallback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if(!suppressed) {
            // Edges are reported only once scrolling settles. Content that fits without scrolling
            // triggers both end and start together.
            if (!recyclerView.canScrollHorizontally(1) && state == RecyclerView.SCROLL_STATE_IDLE) {
                edgeCallback.onReachedEnd();
            }

            if (!recyclerView.canScrollHorizontally(-1) && state == RecyclerView.SCROLL_STATE_IDLE) {
                edgeCallback.onReachedStart();
            }
        }
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
