package write.alltext.onphoto.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImageUtils {
    /** The photo handed from MyCreation_Activity to Crop_Activity. */
    public static Uri selectedImageUri;

    /** The app's folder of saved creations; Crop_Activity creates it. */
    public static String getCreationFolder(Context context) {
        // App-private storage: no storage permission is needed, and the folder is removed with the
        // app.
        return new File(context.getFilesDir(), "MyCreation").getAbsolutePath();
    }
}
