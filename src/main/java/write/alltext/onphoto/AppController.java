package write.alltext.onphoto;

import android.app.Application;

public class AppController extends Application {
    private static AppController instance;
    /** Set when the app leaves for the camera or the gallery. */
    public boolean isPickingImage;

    /**
     * Null until the application's onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
