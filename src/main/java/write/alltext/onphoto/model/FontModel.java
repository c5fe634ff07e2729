/*
 * Holds one font entry: a url, a stored file path, a display name and a selection flag. The path
 * and the flag can be read back, and all four fields have setters.
 */
package write.alltext.onphoto.model;

public class FontModel {

    String storeFilePath;
    String url;
    String fontName;
    boolean isSelect;

    /**
     * The constructor assigns each field through its setter, so any logic later added to a setter
     * also applies at construction.
     */
    public FontModel(String url,String storeFilePath,String fontName,boolean isSelect) {

        setUrl(url);
        setStoreFilePath(storeFilePath);
        setFontName(fontName);
        setIsSelect(isSelect);

    }

    public String getStoreFilePath() {
        return storeFilePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setStoreFilePath(String storeFilePath) {
        this.storeFilePath = storeFilePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
