package adapter;

import android.view.View;

/**
 * Tap on a row of CategoryAdapter or PoemAdapter: its position, view, text and checked flag.
 */
public interface OnItemClickListener {
    /**
     * PoemAdapter always passes false for checked.
     */
    void onItemClick(int position, View view, String text, boolean checked);
}
