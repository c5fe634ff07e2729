package write.alltext.onphoto.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable so instances can travel in an Intent or Bundle; the SerializedName annotations name the keys
 * each field maps to.
 */
public class ApiResponseModel implements Serializable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("DstImageUrl")
    private String dstImageUrl;

    /**
     * The key contains a space, so the field name alone could never match it.
     */
    @SerializedName("Last modified")
    private String lastModified;

    @SerializedName("Name")
    private String name;

    @SerializedName("Size")
    private String size;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
