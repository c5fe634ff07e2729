/*
 * Immutable record of one created image, holding an id, file path, name, a long timestamp and a
 * selection flag. The fields are set only in the constructor, and only the path and timestamp can
 * be read.
 */
package write.alltext.onphoto.model;

public class MyCreationItems {

    private String  id;
    private String imagePath;
    private String imageName;
    private long dateTime;
    private boolean isSelected;

    public MyCreationItems(String id, String imagePath, String imageName, long dateTime, boolean isSelected) {
        this.id = id;
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.dateTime = dateTime;
        this.isSelected = isSelected;

    }

    public long getDateTime() {
        return dateTime;
    }

    public String getImagePath() {
        return imagePath;
    }


}
