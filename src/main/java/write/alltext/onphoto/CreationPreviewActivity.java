/*
 * Decodes the file named by the imgPath extra into the preview ImageView; the delete button
 * removes that file, sets RESULT_OK so the caller can reload its list, and finishes.
 */
package write.alltext.onphoto;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows one saved creation (extra imgPath); delete removes its file and finishes with RESULT_OK.
 */
public class CreationPreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_preview);
        // The path is read once here and reused by the delete handler.
        String path = getIntent().getStringExtra("imgPath");
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            new File(path).delete();
            setResult(RESULT_OK);
            finish();
        });
    }
}
