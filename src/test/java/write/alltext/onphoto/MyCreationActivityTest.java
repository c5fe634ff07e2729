/*
 * Exercises the creation list, its preview, the photo source dialog, the camera permission path
 * and the crop step under Robolectric, writing PNG files straight into the app's creation folder.
 * A custom shadow turns startActivityIfNeeded into a recorded start for result, so the preview
 * request can be inspected and its result fed back. Tests wait through Await for the grid's
 * adapter, whose contents load asynchronously, and read the photo handed to Crop_Activity from
 * ImageUtils.selectedImageUri.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import write.alltext.onphoto.utils.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationActivityTest.ShadowStartIfNeeded.class)
public class MyCreationActivityTest {
    /**
     * Robolectric records no start from startActivityIfNeeded; on a device it starts the preview
     * for a result, as this does.
     */
    @Implements(Activity.class)
    public static class ShadowStartIfNeeded extends ShadowActivity {
        /**
         * Delegates to startActivityForResult so the shadow records the intent and request code,
         * and returns true as a successful start.
         */
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            realActivity.startActivityForResult(intent, requestCode, options);
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with the app's own helper, so test files land in the folder the screen lists.
     */
    private final File folder = new File(ImageUtils.getCreationFolder(app));

    /**
     * Writes a blank ARGB bitmap of the given size as a PNG, creating parent folders first, and
     * returns the file.
     */
    private static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static MyCreation_Activity open() {
        return Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
    }

    private static GridView listed(MyCreation_Activity activity, int count) throws Exception {
        GridView grid = activity.findViewById(R.id.grid_my_creation);
        // The adapter is checked for null before counting because the grid has none until the
        // listing arrives.
        Await.until(count + " creations", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static AlertDialog openSourceDialog(MyCreation_Activity activity) {
        // The source dialog is read back as the latest AlertDialog shown.
        activity.findViewById(R.id.btn_create_new).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsCreationsNewestFirstOrShowsEmptyLayout() throws Exception {
        MyCreation_Activity empty = open();
        // With an empty folder the empty layout shows and the grid is hidden.
        Await.until("the empty layout", () -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.grid_my_creation).getVisibility());

        png(new File(folder, "1000.png"), 4, 4);
        png(new File(folder, "2000.png"), 4, 4);
        // The names are timestamps; notes.txt checks that non-PNG files are left out, and 2000.png
        // must come before 1000.png.
        new File(folder, "notes.txt").createNewFile();
        GridView grid = listed(open(), 2);
        assertEquals(new File(folder, "2000.png").getPath(), grid.getAdapter().getItem(0));
        assertEquals(new File(folder, "1000.png").getPath(), grid.getAdapter().getItem(1));
    }

    @Test
    public void previewDeletesAndListReloads() throws Exception {
        png(new File(folder, "1000.png"), 4, 4);
        File newest = png(new File(folder, "2000.png"), 4, 4);
        MyCreation_Activity activity = open();
        GridView grid = listed(activity, 2);
        // Tapping the newest cell starts the preview for result with request code 3 and the tapped
        // path as imgPath.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, opened.requestCode);
        assertEquals(newest.getPath(), opened.intent.getStringExtra("imgPath"));

        // The preview is built from the recorded intent, so it deletes the same file the screen
        // listed.
        CreationPreviewActivity preview = Robolectric.buildActivity(CreationPreviewActivity.class, opened.intent).setup().get();
        preview.findViewById(R.id.btn_delete).performClick();
        assertFalse(newest.exists());
        assertTrue(preview.isFinishing());
        // Delivering the preview's RESULT_OK makes the screen list the folder again, which now
        // holds only 1000.png.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(preview).getResultCode(), null);
        assertEquals(new File(folder, "1000.png").getPath(), listed(activity, 1).getAdapter().getItem(0));
    }

    @Test
    public void galleryPickOpensCrop() throws Exception {
        MyCreation_Activity activity = open();
        AlertDialog dialog = openSourceDialog(activity);
        // Cancel only dismisses the source dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        openSourceDialog(activity).findViewById(R.id.iv_gallry).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked URI is copied to ImageUtils.selectedImageUri, and Crop_Activity starts with
        // isFromMain true.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("isFromMain", false));
        assertEquals(photo, ImageUtils.selectedImageUri);
    }

    @Test
    public void grantedCameraCapturesThenOpensCrop() throws Exception {
        // With CAMERA already granted, no rationale or permission request appears, and the capture
        // intent carries an EXTRA_OUTPUT URI.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MyCreation_Activity> controller = Robolectric.buildActivity(MyCreation_Activity.class).setup();
        MyCreation_Activity activity = controller.get();
        openSourceDialog(activity).findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The capture result carries no data, yet the selected URI must equal the EXTRA_OUTPUT
        // given to the camera.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Crop_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(output, ImageUtils.selectedImageUri);

        // the screen is recreated while the camera is open
        ImageUtils.selectedImageUri = null;
        // A second capture recreates the activity before the result arrives; the new instance,
        // handed request code 1 directly, must still select the second output URI.
        openSourceDialog(activity).findViewById(R.id.iv_camera).performClick();
        Uri second = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        controller.recreate().get().onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(second, ImageUtils.selectedImageUri);
    }

    @Test
    public void cameraRationaleThenDenied() throws Exception {
        // Forcing a rationale means the helper shows the dialog and requests nothing until OK is
        // tapped.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MyCreation_Activity activity = open();
        openSourceDialog(activity).findViewById(R.id.iv_camera).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.camera_permission_rationale), shadowOf(rationale).getMessage());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs posted main-thread work so the permission request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // ComponentActivity routes this answer through its ActivityResultRegistry to the helper,
        // whose denial shows the denied toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropSavesCentredSquareListedFirst() throws Exception {
        png(new File(folder, "1000.png"), 4, 4);
        // For a 40×20 photo the crop is the centred 20×20 square.
        ImageUtils.selectedImageUri = Uri.fromFile(png(new File(app.getCacheDir(), "photo.png"), 40, 20));
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class,
                new Intent(app, Crop_Activity.class).putExtra("isFromMain", true)).setup().get();
        crop.findViewById(R.id.btn_done).performClick();
        // Done returns to the creation screen; a fresh instance lists the new file first because
        // its millisecond name exceeds 1000.
        assertEquals(MyCreation_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        String saved = (String) listed(open(), 2).getAdapter().getItem(0);
        assertFalse(saved.endsWith("1000.png"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds reads the saved size without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(20, bounds.outHeight);
    }
}
