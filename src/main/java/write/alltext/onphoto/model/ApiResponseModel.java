package write.alltext.onphoto.model;

import java.io.Serializable;

import m2.c_2;

/**
 * Serializable so instances can travel in an Intent or Bundle; the c_2 annotations name the keys
 * each field maps to.
 */
public class ApiResponseModel implements Serializable {

    @c_2("Title")
    private String title;

    @c_2("Description")
    private String description;

    @c_2("ImageUrl")
    private String imageUrl;

    @c_2("DstImageUrl")
    private String dstImageUrl;

    /**
     * The key contains a space, so the field name alone could never match it.
     */
    @c_2("Last modified")
    private String lastModified;

    @c_2("Name")
    private String name;

    @c_2("Size")
    private String size;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
