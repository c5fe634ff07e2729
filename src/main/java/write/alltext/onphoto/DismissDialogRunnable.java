/*
 * Closes the activity's loading dialog on the UI thread when the downloaded feed cannot be parsed
 * as JSON.
 */
package write.alltext.onphoto;

class DismissDialogRunnable implements Runnable {
    final MainPoetry_Activity mainActivity;
    DismissDialogRunnable(MainPoetry_Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override public void run() {
        this.mainActivity.progressDialog.dismiss();
    }
}
