/*
 * Posted to the UI thread after a failed feed parse: closes the loading dialog and shows a short
 * error toast, so the category grid is never built.
 */
package write.alltext.onphoto;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final MainPoetry_Activity mainActivity;
    ErrorToastRunnable(MainPoetry_Activity x) {
        mainActivity = x;
    }

    @Override  public void run() {
        mainActivity.progressDialog.dismiss();
        // Shown when the feed has no usable "khmerFlavor" object.
        Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
    }
}
