package write.alltext.onphoto.utils;

/**
 * Told by ScrollEdgeListener when a list settles at its horizontal end or start.
 */
public interface ScrollEdgeCallback {
    /**
     * Called when the list stops at its far horizontal edge.
     */
    void onReachedEnd();

    /**
     * Called when the list stops back at its start.
     */
    void onReachedStart();
}
