/*
 * Once the interstitial shown by ItemSelectListener closes, finishes the poem picker with
 * RESULT_OK and an empty Intent, reaching the activity through the listener chain it holds.
 */
package write.alltext.onphoto;

import android.app.Activity;
import android.content.Intent;

import ads.AdCallback;

class AdCloseCallback implements AdCallback {
    final ItemSelectListener itemSelectListener;
    AdCloseCallback(ItemSelectListener x) {
        itemSelectListener = x;
    }
    @Override
    public void onAdClosed() {
        Intent intent = new Intent();
        // The caller reads the poem from MainPoetry_Activity.getSelectedPoem().
        itemSelectListener.categorySelectListener.poemGridSetup.mainActivity.setResult(Activity.RESULT_OK, intent);
        itemSelectListener.categorySelectListener.poemGridSetup.mainActivity.finish();
    }
}
