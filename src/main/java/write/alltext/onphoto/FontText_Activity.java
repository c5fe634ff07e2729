package write.alltext.onphoto;

/**
 * Holds the text colour chosen in MainPoetry_Activity for the text screen, which is not part of
 * this code.
 */
public class FontText_Activity {
    /**
     * Static, so the value outlives the activity that sets it and is shared by every reader.
     */
    public static int textColor;
}
