/*
 * Downloads a list of URLs into a directory on a pool of ten threads, starting in the constructor,
 * and reports progress through a listener on the constructing thread's Looper. Each URL sends one
 * message to the handler, whether its file already existed, was downloaded or failed. The
 * handler's callback counts these messages and calls the listener. Saved paths gather in
 * downloadedPaths, which each checkpoint hands over and then clears.
 */
package write.alltext.onphoto.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {
    int completedCount = 0;
    Handler handler;
    private File directory;
    private final ArrayList downloadedPaths = new ArrayList<>();

    public ImageDownloader(File directory, ArrayList urls, DownloadListener listener) {
        this.directory = directory;
        Log.w("DownloadUrlsToFiles", "DownloadUrlsToFiles: " + directory);
        if (urls.size() > 0) {

            // Handler(Callback) binds to the current thread's Looper, so the constructor must run
            // on a Looper thread such as the main thread. With an empty URL list no handler is
            // made and the listener is never called.
            handler = new Handler((Message msg) -> {
                completedCount++;
                // Percent done, rounded to two decimals: 1 of 3 gives 33.33, and the int passed to
                // onProgress truncates it to 33.
                double progress = Math.round(((double) completedCount / urls.size() * 100) * 100.0) / 100.0;
                if (listener != null) {
                    listener.onProgress((int) progress ,completedCount, urls.size(), downloadedPaths);
                    // Fires only on exact multiples of 25: after each file of 4, but with 3 files
                    // only at 100. At 100 this runs before onAllDone, so the list is cleared
                    // first.
                    if(progress % 25 == 0.0){
                        try {
                            listener.onCheckpoint(downloadedPaths);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        finally {
                            downloadedPaths.clear();
                            Log.w("filepath", "clear: " + downloadedPaths.size() );
                        }
                    }
                    if (progress >= 100) {
                        listener.onAllDone(downloadedPaths);
                    }
                }
                // Returning false lets the Handler's own handleMessage also receive the message.
                return false;
            });


            ExecutorService executor = Executors.newFixedThreadPool(10);
            for (int i = 0; i < urls.size(); ++i) {
                final int index = i;
                // The target name is the URL's last path segment, so URLs ending in the same
                // segment map to one file.
                File f1 = new File(directory.getAbsolutePath() + File.separator + getFileName((String) urls.get(i)));
                // An existing file is counted and listed without a download; this check runs on
                // the constructing thread before any task starts.
                if (!f1.exists()) {
                    executor.execute(() -> {
                        try {
                            URL url = new URL((String) urls.get(index));
                            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                 FileOutputStream output = new FileOutputStream(f1.getAbsolutePath())) {
                                byte data[] = new byte[1024];
                                int count;
                                while ((count = input.read(data)) != -1) {
                                    output.write(data, 0, count);
                                }
                                output.flush();
                            }
                            Log.w("DownloadUrlsToFiles", "f1.getAbsolutePath(): " + f1.getAbsolutePath());
                            // Added on the handler's thread, ahead of the completion message, so
                            // the list is only touched there and holds the path when it is counted.
                            handler.post(() -> downloadedPaths.add(f1.getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed download is not reported, and its partial file is removed
                            // so that a later run fetches it again.
                            f1.delete();
                        } finally {
                            // Sent in every case, so the count reaches the URL total even when
                            // downloads fail.
                            notifyStatus(index, "Thread Completed");
                            Log.w("DownloadUrlsToFiles", "finally: " + f1.getAbsolutePath());
                        }
                    });
                } else {
                    notifyStatus(index, "Thread Completed");
                    downloadedPaths.add(f1.getAbsolutePath());
                    Log.w("DownloadUrlsToFiles", "else: " + f1.getAbsolutePath());
                }
            }
            // Queued downloads still run; the threads end once they are done.
            executor.shutdown();
        }
    }

    public String getFileName(String url) {
        // Keeps the text after the last slash, then drops any query and fragment:
        // ".../img/b.png?w=2#top" gives "b.png". A URL with no slash is kept whole.
        String name = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0];
        Log.w("DownloadUrlsToFiles", "Name: " + name);
        return name;
    }



    public void notifyStatus(int i, String status) {
        // The message carries the URL index and the status text, but the callback only counts
        // messages.
        handler.obtainMessage(i, status).sendToTarget();
    }

    public interface DownloadListener {
        void onProgress(int progress, int completed, int total, ArrayList downloadedPaths);
        void onAllDone(ArrayList downloadedPaths);
        void onCheckpoint(ArrayList downloadedPaths);
    }

}
