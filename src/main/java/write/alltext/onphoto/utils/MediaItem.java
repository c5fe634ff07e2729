/*
 * Mutable holder for a titled media entry with a URL, selection and visibility flags, and a list
 * of child items.
 */
package write.alltext.onphoto.utils;

import java.util.ArrayList;

public class MediaItem {

    String title;
    String url;
    /**
     * Starts as an empty list. getItems returns this same list and setItems swaps the reference,
     * so callers share it rather than getting a copy.
     */
    ArrayList items = new ArrayList();
    boolean selected;
    boolean visible;

    public MediaItem(String title, String url, boolean selected, boolean visible) {
        this.title = title;
        this.url = url;
        this.selected = selected;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
