/*
 * Drives MainPoetry_Activity under Robolectric against a local HTTP server that serves stub feed
 * files; the app reaches it because the JVM's HTTP proxy properties point at that server's port.
 * Tests walk the category grid into a poem, pick a colour, go back and cancel, and check feed
 * failures, waiting through Await for rows and thumbnails that load asynchronously. Outcomes are
 * read from the activity's result code and from static fields: the selected poem and
 * FontText_Activity.textColor.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import feedhost.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import write.alltext.onphoto.utils.ColorPalette;

@RunWith(RobolectricTestRunner.class)
public class MainPoetryActivityTest {
    private static HttpServer feed;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One server serves the whole class; it starts on a free port (0) before the first test and
     * stops after the last.
     */
    @BeforeClass
    public static void startFeed() throws Exception {
        feed = FeedServer.start(new File("stubs/feed"), 0);
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop(0);
    }

    /** Starts the picker with the app's feed URL sent to the given port through the proxy properties. */
    private static MainPoetry_Activity open(int port) {
        // System properties are JVM-wide and stay set, so each open sets them again for its own
        // port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return Robolectric.buildActivity(MainPoetry_Activity.class).setup().get();
    }

    private static MainPoetry_Activity openGrid() throws Exception {
        MainPoetry_Activity activity = open(feed.getAddress().getPort());
        RecyclerView grid = activity.findViewById(R.id.category_list);
        // The stub feed has three categories, so three children mean the grid is fully bound.
        Await.until("the category grid", () -> grid.getChildCount() == 3);
        return activity;
    }

    private static void tap(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Rows exist only after the fetched data is laid out, so the tap waits for its row first.
        Await.until("row " + position, () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void picksPoemOfTappedCategory() throws Exception {
        MainPoetry_Activity activity = openGrid();
        RecyclerView grid = activity.findViewById(R.id.category_list);
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = text(grid.getChildAt(i), R.id.category_title);
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.category_image);
            // The image loader fills thumbnails separately from the titles, so each one is
            // awaited.
            Await.until("thumbnail " + i, () -> thumb.getDrawable() != null);
        }
        assertEquals(Arrays.asList("Love", "Nature", "Friendship"), Arrays.asList(titles));

        // Tapping the second category, Nature, sets the title, hides the grid and loads its two
        // poems.
        tap(activity, R.id.category_list, 1);
        assertEquals("Nature", text(activity.getWindow().getDecorView(), R.id.title_text));
        assertEquals(View.GONE, grid.getVisibility());
        RecyclerView poems = activity.findViewById(R.id.item_list);
        Await.until("the poems", () -> poems.getChildCount() == 2);
        assertEquals("Rain on the rice fields, silver on green.", ((TextView) poems.getChildAt(0)).getText().toString());

        tap(activity, R.id.item_list, 1);
        // Picking a poem finishes with RESULT_OK and leaves the poem and text colour in static
        // fields.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("The river keeps walking and never grows tired.", MainPoetry_Activity.getSelectedPoem());
        assertEquals(-65521, FontText_Activity.textColor);
    }

    @Test
    public void pickedColourIsKept() throws Exception {
        MainPoetry_Activity activity = openGrid();
        activity.findViewById(R.id.button_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ColorPickerDialog sets the swatch GridView as its content view, so it is the first child
        // of android.R.id.content; clicking swatch 5 reports it and dismisses the dialog.
        GridView swatches = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        swatches.performItemClick(null, 5, 5);
        assertFalse(dialog.isShowing());

        tap(activity, R.id.category_list, 0);
        tap(activity, R.id.item_list, 0);
        // Swatch index 5 must match the sixth entry of ColorPalette's alternate-order list,
        // carried through to the chosen poem.
        assertEquals(ColorPalette.getPaletteColorsAltOrder().get(5), FontText_Activity.textColor);
    }

    @Test
    public void backLeavesPoemsThenCancels() throws Exception {
        MainPoetry_Activity activity = openGrid();
        tap(activity, R.id.category_list, 0);
        // The first back leaves the poem list for the grid without finishing; the back image then
        // finishes with RESULT_CANCELED and an empty selected poem.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.item_list).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.back_image).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("", MainPoetry_Activity.getSelectedPoem());
    }

    @Test
    public void feedErrorsCloseTheLoadingDialog() throws Exception {
        File writeall = new File(tmp.newFolder("host"), "writeall");
        writeall.mkdir();
        // A writeall/writeall.json that parses but holds only an "other" key must end in the error
        // toast.
        Files.write(new File(writeall, "writeall.json").toPath(), "{\"other\": {}}".getBytes());
        HttpServer wrongFeed = FeedServer.start(writeall.getParentFile(), 0);
        MainPoetry_Activity activity = open(wrongFeed.getAddress().getPort());
        // Waits on the progress dialog, so the check also covers loading closing on failure.
        Await.until("the loading dialog to close", () -> !activity.progressDialog.isShowing());
        wrongFeed.stop(0);
        assertEquals(activity.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // the stopped server's port: nothing listens there
        MainPoetry_Activity offline = open(wrongFeed.getAddress().getPort());
        // Here the connection fails, and unlike with the bad feed no toast shows and the grid gets
        // no adapter.
        Await.until("the loading dialog to close", () -> !offline.progressDialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertNull(((RecyclerView) offline.findViewById(R.id.category_list)).getAdapter());
    }
}
