/*
 * Tests four app utilities and one Gson model under Robolectric: ImageDownloader against a local
 * FeedServer, ScrollEdgeListener on an empty RecyclerView, KeyboardButton sizing under two screen
 * configurations, and the order of the ColorPalette grid. Each test builds its own inputs. The
 * static ScrollEdgeListener.suppressed flag is set and then reset in a finally block, so it cannot
 * leak into other tests. The download test is asynchronous and waits on Await.until before it
 * asserts anything.
 */
package write.alltext.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import feedhost.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import write.alltext.onphoto.keyboard.KeyboardButton;
import write.alltext.onphoto.model.ApiResponseModel;
import write.alltext.onphoto.utils.ColorPalette;
import write.alltext.onphoto.utils.ImageDownloader;
import write.alltext.onphoto.utils.ScrollEdgeCallback;
import write.alltext.onphoto.utils.ScrollEdgeListener;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageDownloaderFetchesMissingFilesAndReportsOnLooper() throws Exception {
        File served = tmp.newFolder("served", "img");
        File target = tmp.newFolder("target");
        List<String> urls = new ArrayList<>();
        // The server root is the parent of the img folder, so a request path /img/a.png resolves
        // to served/img/a.png.
        HttpServer server = FeedServer.start(served.getParentFile(), 0);
        for (String name : new String[] {"a.png", "b.png", "c.png", "d.png"}) {
            if (!name.equals("c.png")) { // c.png is not served: its download fails
                Files.write(new File(served, name).toPath(), ("served " + name).getBytes());
            }
            // FeedServer reads only the URI path, so the ?size=2 query has no effect on which file
            // is served.
            urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name + "?size=2");
        }
        // d.png already exists in the target with different bytes; the later assertion that it
        // still reads "kept" shows the downloader fetches only missing files.
        Files.write(new File(target, "d.png").toPath(), "kept".getBytes());
        List<String> events = new ArrayList<>();
        List<String> reported = new ArrayList<>();
        new ImageDownloader(target, new ArrayList<>(urls), new ImageDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress, int completed, int total, ArrayList downloadedPaths) {
                events.add(progress + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off looper"));
            }

            @Override
            public void onAllDone(ArrayList downloadedPaths) {
                events.add("done");
            }

            @Override
            public void onCheckpoint(ArrayList downloadedPaths) {
                events.add("checkpoint");
                reported.addAll(downloadedPaths);
            }
        });
        Await.until("onAllDone", () -> events.contains("done"));
        server.stop(0);
        // With four URLs, each finished item moves progress by a quarter: 1/4 is 25, up to 4/4 is
        // 100. The failed c.png also counts. Every progress event is followed by a checkpoint, and
        // its empty suffix shows that it ran on the main looper.
        assertEquals(Arrays.asList("25", "checkpoint", "50", "checkpoint", "75", "checkpoint", "100", "checkpoint", "done"), events);
        assertEquals("served a.png", new String(Files.readAllBytes(new File(target, "a.png").toPath())));
        assertEquals("kept", new String(Files.readAllBytes(new File(target, "d.png").toPath())));
        assertFalse(new File(target, "c.png").exists());
        // Completions may arrive in any order, so the list is sorted before comparing. Across all
        // checkpoints, each file present in the target is reported exactly once. c.png is absent
        // because its 404 left no file, while the kept d.png is included.
        reported.sort(null);
        assertEquals(Arrays.asList(new File(target, "a.png").getPath(), new File(target, "b.png").getPath(),
                new File(target, "d.png").getPath()), reported);
    }

    @Test
    public void scrollEdgeListenerReportsBothEdgesOfUnscrollableListWhenIdle() {
        List<String> edges = new ArrayList<>();
        ScrollEdgeListener listener = new ScrollEdgeListener(new ScrollEdgeCallback() {
            @Override
            public void onReachedEnd() {
                edges.add("end");
            }

            @Override
            public void onReachedStart() {
                edges.add("start");
            }
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Dragging reports nothing; only the idle state checks the edges. An empty RecyclerView
        // can scroll neither way, so going idle reports "end" and then "start".
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        assertTrue(edges.isEmpty());
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("end", "start"), edges);

        ScrollEdgeListener.suppressed = true;
        try {
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        } finally {
            ScrollEdgeListener.suppressed = false;
        }
        // The size stays at 2 because the idle change made while suppressed added no events.
        assertEquals(2, edges.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void keyboardButtonHeightFollowsScreenSize() {
        KeyboardButton listed = new KeyboardButton(RuntimeEnvironment.getApplication(), null);
        // Both buttons get the same arguments (200, 0), so the 130 versus 100 heights come only
        // from the screen qualifiers.
        listed.applyScreenLayout(200, 0);
        assertEquals(130, ((LinearLayout.LayoutParams) listed.getLayoutParams()).height);
        assertEquals(R.drawable.store_bgs, shadowOf(listed.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, listed.getCurrentTextColor());

        // Changing the qualifiers affects only views created afterwards, so a new button is built
        // rather than reusing the first.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp-mdpi");
        KeyboardButton other = new KeyboardButton(RuntimeEnvironment.getApplication(), null);
        other.applyScreenLayout(200, 0);
        assertEquals(100, ((LinearLayout.LayoutParams) other.getLayoutParams()).height);
    }

    @Test
    public void colorGridShowsPaletteWithWhiteLast() {
        ArrayList first = ColorPalette.getPaletteColors();
        ArrayList last = ColorPalette.getPaletteColorsAltOrder();
        assertEquals(Color.WHITE, first.get(0));
        assertEquals(Color.WHITE, last.get(last.size() - 1));
        // The alternate order is the first list with its leading white moved to the end; the
        // grid's adapter must show exactly that order.
        assertEquals(first.subList(1, first.size()), last.subList(0, last.size() - 1));

        GridView grid = (GridView) ColorPalette.createColorGrid(RuntimeEnvironment.getApplication());
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(grid.getAdapter().getItem(i));
        }
        assertEquals(last, shown);
    }

    @Test
    public void apiResponseModelReadsItsKeys() {
        // The lowercase "title" key is a decoy. Getting "Sunset" proves the model binds the
        // capitalized "Title" key, since Gson matches field names case-sensitively.
        ApiResponseModel model = new Gson().fromJson(
                "{\"Title\": \"Sunset\", \"ImageUrl\": \"http://img/1.png\", \"title\": \"not this\"}", ApiResponseModel.class);
        assertEquals("Sunset", model.getTitle());
        assertEquals("http://img/1.png", model.getImageUrl());
    }
}
