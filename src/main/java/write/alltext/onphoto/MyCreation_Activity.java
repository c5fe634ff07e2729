/*
 * Shows the user's saved PNG creations in a grid and starts new ones from the camera or the
 * gallery. LoadImagesTask scans the creation folder on a worker thread and then shows either the
 * grid or an empty layout. Tapping a creation shows an interstitial and opens
 * CreationPreviewActivity under request code 3, and an OK result from it triggers a rescan. The
 * create button opens a source dialog: the camera (code 1) writes into a new MediaStore entry and
 * the gallery (code 2) returns a picked URI. In both cases the URI goes to Crop_Activity through
 * the static ImageUtils.selectedImageUri.
 */
package write.alltext.onphoto;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import adapter.CreationAdapter;
import ads.AdCallback;
import ads.AdUtils;

import write.alltext.onphoto.utils.ImageUtils;
import write.alltext.onphoto.utils.PermissionHelper;

public class MyCreation_Activity extends AppCompatActivity {
    ImageView exitButton;
    Button createButton;
    GridView gridView;
    private LinearLayout emptyLayout;
    /**
     * A new list on every scan, assigned on the worker thread and read in showResult on the main
     * thread.
     */
    ArrayList imagePaths;
    /**
     * MediaStore entry the camera writes into; saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private Uri cameraUri= null;
    private File tempFile;
    ImageLoader imageLoader;
    private Uri pickedUri;

    /**
     * Shows a custom, nearly full-width dialog offering camera, gallery or cancel.
     */
    private void showImageSourceDialog() {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.layout_image_source_dialog);

        final AlertDialog alertDialog = builder.create();
        // AlertDialog inflates the view set by setView only when it is created, which show
        // triggers, so the findViewById calls below need this call first.
        alertDialog.show();

        // Back cancels the dialog but taps outside it do not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.DialogAnimation;
        // Clearing the dim flag leaves the screen behind the dialog undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 100 px narrower than the screen, e.g. 1080 px wide gives a 980 px dialog.
        wlp.width = width - 100;
        window.setAttributes(wlp);


        final ImageView cameraOption = alertDialog.findViewById(R.id.iv_camera);
        final ImageView galleryOption = alertDialog.findViewById(R.id.iv_gallry);
        final Button cancelButton = alertDialog.findViewById(R.id.btn_cancel);
        alertDialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                        // Requests CAMERA under code 2100; onCameraChosen receives whether it was
                        // granted, and showRationale shows PermissionHelper's rationale dialog.
                        PermissionHelper.builder()
                        .requestCode(2100)
                        .permission(PermissionHelper.Permission.CAMERA)
                        .rationaleEnabled(true)
                        .onRationale(this:: showRationale)
                        .onResult(this:: onCameraChosen)
                        .request(MyCreation_Activity.this);


            }

            private void showRationale(PermissionHelper.Callback.Rationale rationale) {
                PermissionHelper.showRationaleDialog(MyCreation_Activity.this,rationale);
            }
            private void onCameraChosen(boolean granted) {
                if (granted){
                    AppController.getInstance().isPickingImage=true;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // An empty image row is created first, so EXTRA_OUTPUT gives the camera a URI
                    // to write the full photo to; onActivityResult deletes the row if the camera
                    // returns without RESULT_OK.
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(cameraIntent, 1);
                    // The dialog is closed only on a grant; after a denial it stays open.
                    alertDialog.dismiss();
                } else {
                    PermissionHelper.handleDenied(MyCreation_Activity.this);
                }

            }
        });

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().isPickingImage=true;
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                Log.d("alfafa", "RESULT_FROM_GALLERY");

                alertDialog.dismiss();



            }
        });
    }

    /**
     * Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
     */
    private void initImageLoader() {


        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        this.imageLoader.init(config);
    }

    /**
     * Request codes: 1 is camera, 2 is gallery, 3 is a return from the creation preview. Only
     * RESULT_OK is handled, besides a camera that returns without a photo.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode != 3) {
                if (requestCode != 1) {
                    if (requestCode == 2) {

                        // The gallery returns the picked image's URI in the result Intent.
                        this.pickedUri = data.getData();

                        ImageUtils.selectedImageUri=pickedUri;
                        Intent intent2 = new Intent(this, Crop_Activity.class);
                        intent2.putExtra("isFromMain", true);
                        startActivity(intent2);
                        // Unlike the camera branch, the gallery branch also finishes this screen
                        // after starting the crop.
                        finish();


                    }

                } else {
                    // With EXTRA_OUTPUT the photo is already at cameraUri, so the result Intent is
                    // not read.
                    ImageUtils.selectedImageUri = this.cameraUri;
                    Intent intent1 = new Intent(this, Crop_Activity.class);
                    intent1.putExtra("isFromMain", true);
                    startActivity(intent1);
                }
            } else {
                    // Rescans so the grid matches whatever the preview screen changed.
                    new LoadImagesTask().execute(new Void[0]);
            }
        } else if (requestCode == 1 && this.cameraUri != null) {
            // No photo was taken: the empty entry made for it is removed.
            getContentResolver().delete(this.cameraUri, null, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the camera's result when this screen is recreated while the camera is open.
        outState.putParcelable("cameraUri", cameraUri);
    }



    /**
     * doInBackground runs loadImages on a worker thread and onPostExecute runs showResult on the
     * main thread.
     */
    class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {
        CreationAdapter adapter;
        Cursor cursor = null;

        protected Boolean loadImages(Void... voids) {
            String folder_main = ImageUtils.getCreationFolder(MyCreation_Activity.this);
            Log.d("imgList", "doInBackground: "+folder_main);
            imagePaths = new ArrayList<>();
            File f = new File(folder_main);
            if (f.exists()) {

                // Keeps every name that ends in "png", with or without a dot before it.
                for (String file : f.list()) {
                    File file1 = new File(f.getPath() + "/" + file);
                    Log.d("imgList", "doInBackground: "+file1.getPath());
                    if (file1.getName().endsWith("png")) {
                        Log.d("imgList", "doInBackground: "+ file1.getPath());
                        imagePaths.add(file1.getPath());
                    }
                }
                // Sorted by path string in descending order, not by date or number: "img_10.png",
                // "img_2.png" and "img_9.png" come out as img_9, img_2, img_10.
                Collections.sort(imagePaths, Collections.reverseOrder());
            }
            // Returns TRUE in every case, including a missing folder; showResult does not use the
            // value.
            return Boolean.TRUE;
        }


        protected void showResult(Boolean bool) {

                Log.d("imgList", "onPostExecute: " + imagePaths.size());
                if (!imagePaths.isEmpty()) {
                    gridView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // A new adapter is built on each scan, bound to the list that scan produced.
                    adapter = new CreationAdapter(MyCreation_Activity.this, imagePaths, imageLoader);
                    gridView.setAdapter(adapter);
                    adapter.setOnCreationClickListener(new CreationAdapter.OnCreationClickListener() {
                        @Override
                        public void onCreationClick(final int position, final String imagePath) {
                            // The preview opens only once the interstitial closes, with request
                            // code 3 so its OK result comes back to onActivityResult.
                            AdUtils.showInterstitial(MyCreation_Activity.this, false, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(MyCreation_Activity.this,CreationPreviewActivity.class);
                                    intent.putExtra("imgPath", imagePath);
                                    intent.putExtra("isfromcreation",true);
                                    intent.putExtra("position", position);
                                    Log.i(">>>Path>>", "  " + imagePath);
                                    startActivityIfNeeded(intent,3);

                                }
                            });
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return loadImages(voids);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target when the activity was recreated while the camera app was
        // open, so the request code 1 result can still use it.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_creation);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                MyCreation_Activity.this.finish();
            }
        });
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        this.getWindow().setStatusBarColor(getResources().getColor(R.color.bottom_color));
        initImageLoader();
        RelativeLayout adContainer = findViewById(R.id.relativelayout);
        AdUtils.loadBanner(this, adContainer, true);
        AdUtils.loadInterstitial(this);
        // onPostExecute runs on the main thread only after onCreate returns, so gridView and
        // emptyLayout, found below, are set before showResult uses them.
        new LoadImagesTask().execute(new Void[0]);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Uses the public Pictures directory when external storage is mounted, and the app's
            // internal files directory otherwise.
            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");

        } else {
            tempFile = new File(getFilesDir(), "tempBackgroung.jpg");

        }

        gridView = findViewById(R.id.grid_my_creation);
        exitButton = findViewById(R.id.exit_image);
        createButton = findViewById(R.id.btn_create_new);

        emptyLayout = findViewById(R.id.empty_layout);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the back dispatcher, whose callback finishes this activity.
                getOnBackPressedDispatcher().onBackPressed();
            }

        });
        createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }

        });
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
