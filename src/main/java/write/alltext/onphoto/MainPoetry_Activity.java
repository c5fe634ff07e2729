/*
 * Lets the user pick a poem in two steps, category and then text, from a JSON feed downloaded at
 * start. loadData shows a blocking dialog and runs fetchPoems on a worker thread, which fills the
 * activity's fields and posts PoemGridSetupRunnable to the main thread to build a two-column
 * category grid. The helper classes CategorySelectListener, ItemSelectListener and AdCloseCallback
 * read and write these package-private fields directly. A picked poem is left in the static
 * selectedPoem and the screen finishes with RESULT_OK. Back on the grid cancels with an empty
 * selection, and back on a poem list returns to the grid.
 */
package write.alltext.onphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapter.CategoryAdapter;
import adapter.PoemAdapter;
import ads.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import write.alltext.onphoto.utils.ColorPickerDialog;

public class MainPoetry_Activity extends AppCompatActivity {
    RecyclerView itemList;
    ImageView backButton;
    ImageLoader imageLoader;
    TextView titleText;
    ImageView colorButton;
    String[] categoryNames;
    ProgressDialog progressDialog;
    /**
     * Replaced by a Gson map of the khmerFlavor object, whose keys, in feed order, become the
     * category titles.
     */
    LinkedHashMap poemMap = new LinkedHashMap<>();
    /**
     * Starts as an empty object and, after the fetch, holds the khmerFlavor object or null when
     * the feed has none.
     */
    JSONObject khmerData = new JSONObject();
    CategoryAdapter categoryAdapter;
    PoemAdapter itemAdapter = null;
    /**
     * checkedFlags and itemTitles are parallel lists with one entry per category, filled on the
     * worker thread before the grid setup is posted.
     */
    final List checkedFlags = new ArrayList<>();
    final List itemTitles = new ArrayList<>();
    private final List tempList = new ArrayList<>();
    /**
     * 0 until a color is chosen in the dialog, then 1.
     */
    int colorPicked = 0;
    /**
     * Static so the caller can read it after this activity finishes; set to "" when the user backs
     * out of the grid.
     */
    static String selectedPoem;

    RecyclerView categoryList;

    public static String getSelectedPoem() {return selectedPoem;}

    ColorPickerDialog colorDialog;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_poetry);

        // The ImageLoader must be initialised before PoemGridSetupRunnable hands it to the
        // category adapter.
        initImageLoader();
        RelativeLayout adContainer = findViewById(R.id.relativelayout);
        // Loaded up front so an ad can be ready when a poem is tapped.
        AdUtils.loadInterstitial(this);
        initViews();


    }

    private void initViews() {

        // Built before loadData, which shows it, and not cancelable, so the screen stays blocked
        // until the grid is ready or an error runnable dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Data Loading...");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(getResources().getColor(R.color.bottom_color));
        categoryList = findViewById(R.id.category_list);
        this.itemList = findViewById(R.id.item_list);

        // Thumbnail file names from the "categorythumb" assets folder, passed to the category
        // adapter; the field stays null if listing fails.
        if (categoryNames == null) {
            try {
                categoryNames = getAssets().list("categorythumb");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Grid setup is posted to the main looper and cannot run before this method returns, so
        // the views found below are assigned by then.
        loadData();

        this.colorButton = findViewById(R.id.button_color);
        this.titleText = findViewById(R.id.title_text);
        // The chosen color goes straight into FontText_Activity's static textColor, and
        // colorPicked stops ItemSelectListener from replacing it with the default.
        this.colorDialog = new ColorPickerDialog(this, R.color.dialog_background, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Integer i) {
                MainPoetry_Activity.this.colorPicked = 1;
                FontText_Activity.textColor = i;
            }
        });


        colorDialog.setTitle("Pick a color");
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorDialog.show();
            }
        });

        this.backButton = findViewById(R.id.back_image);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back from the category grid leaves cancelled with an empty selection; back from a
                // poem list returns to the grid.
                if (MainPoetry_Activity.this.categoryList.getVisibility() == View.VISIBLE) {
                    MainPoetry_Activity.selectedPoem = "";
                    Intent intent = new Intent();
                    MainPoetry_Activity.this.setResult(RESULT_CANCELED, intent);
                    MainPoetry_Activity.this.finish();
                    return;
                }
                MainPoetry_Activity.this.categoryList.setVisibility(View.VISIBLE);
                MainPoetry_Activity.this.itemList.setVisibility(View.GONE);
            }
        });

    }


    private void initImageLoader() {
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, and the weak memory cache lets
        // bitmaps be collected under memory pressure.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())

                .build();
        ImageLoader.getInstance().init(config);
        this.imageLoader = ImageLoader.getInstance();
    }


    /**
     * Runs on the executor thread. Response lines are trimmed and joined with no separator, e.g. "
     * {\"a\":" and " 1}" become "{\"a\":1}".
     */
    private void fetchPoems(StringBuilder result, Handler handler) {
        try {
            URL url = new URL("http://content.example/writeall/writeall.json");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read have a 60 second limit, so a stalled response ends as a
            // failed download.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line = "";
                while ((line = rd.readLine()) != null) {
                    result.append(line.trim());
                }
            }

        } catch (Exception e) {
            Log.d("MyTag", e.toString());
        } finally {
            // parse whatever was read, also when the download failed
            try {
                // After a failed download the text is empty or partial, so the JSONObject
                // constructor throws and the dialog is closed; a missing or non-object khmerFlavor
                // gives null and the error toast.
                this.khmerData = new JSONObject(result.toString()).optJSONObject("khmerFlavor");
                if (this.khmerData != null && !this.khmerData.toString().isEmpty()) {
                    // Only the keys are used; LinkedHashMap keeps them in the feed's order, which
                    // fixes the order of the grid.
                    this.poemMap = new Gson().fromJson(this.khmerData.toString(), LinkedHashMap.class);
                    // Each key adds a title and a TRUE flag, so the two lists stay the same
                    // length.
                    for (Object key : this.poemMap.keySet()) {
                        String title = key.toString();
                        this.itemTitles.add(title);
                        this.checkedFlags.add(Boolean.TRUE);
                    }
                    // The handler is bound to the main looper, because the grid setup touches
                    // views.
                    handler.post(new PoemGridSetupRunnable(this));
                } else {
                    runOnUiThread(new ErrorToastRunnable(this));
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                runOnUiThread(new DismissDialogRunnable(this));
            }
        }
    }


    /**
     * Returns the "text" field of each object in the category's array, e.g.
     * {"Love":[{"text":"a"},{"text":"b"}]} with "Love" gives ["a","b"]. A missing category or an
     * empty array gives an empty list, and an entry without "text" adds "".
     */
    public ArrayList getItemTexts(String category) {
        ArrayList texts = new ArrayList();
        if (!(this.khmerData == null || this.khmerData.toString().isEmpty())) {
            JSONArray itemList = this.khmerData.optJSONArray(category);
            if (itemList != null && itemList.length() > 0) {
                for (int i = 0; i < itemList.length(); i++) {
                    texts.add(itemList.optJSONObject(i).optString("text"));
                }
            }
        }
        return texts;
    }


    /**
     * The dialog shown here is dismissed only by PoemGridSetupRunnable, ErrorToastRunnable or
     * DismissDialogRunnable.
     */
    public void loadData() {
        progressDialog.show();
        // A new single-thread executor is created on every call; its thread ends after the fetch.
        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        Handler myHandler = new Handler(Looper.getMainLooper());
        final StringBuilder result = new StringBuilder();
        myExecutor.execute(() -> fetchPoems(result,myHandler));
        // shutdown lets the queued fetch run to the end but accepts no further tasks.
        myExecutor.shutdown();
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The keep-screen-on flag is added only in onCreate, so after a pause it stays cleared for
        // the rest of this instance.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
