/*
 * Decodes the image at ImageUtils.selectedImageUri once in onCreate and shows it; the done button
 * crops the largest centred square, writes it as a PNG named by the current time into the creation
 * folder, brings MyCreation_Activity forward and finishes. ImageUtils.selectedImageUri must be set
 * before this activity starts.
 */
package write.alltext.onphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import write.alltext.onphoto.utils.ImageUtils;

/**
 * Shows the photo in ImageUtils.selectedImageUri; done saves its centred square as a PNG in the
 * creation folder and returns to MyCreation_Activity.
 */
public class Crop_Activity extends AppCompatActivity {
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        try (InputStream in = getContentResolver().openInputStream(ImageUtils.selectedImageUri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Crop_Activity", "cannot read " + ImageUtils.selectedImageUri, e);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(photo);
        findViewById(R.id.btn_done).setOnClickListener(v -> saveSquare());
    }

    private void saveSquare() {
        // For a 40×20 photo, side is 20 and the crop starts at x = (40 - 20) / 2 = 10, y = 0,
        // giving the middle 20×20 block.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        File folder = new File(ImageUtils.getCreationFolder(this));
        // Creates the folder on the first save.
        folder.mkdirs();
        // Millisecond names make each later save sort after earlier ones, and the creation list
        // shows them newest first.
        try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".png"))) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("Crop_Activity", "cannot save in " + folder, e);
        }
        // A MyCreation_Activity left below (camera path) is replaced, so the list is read again.
        startActivity(new Intent(this, MyCreation_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
