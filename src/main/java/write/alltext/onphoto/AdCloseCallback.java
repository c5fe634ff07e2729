package write.alltext.onphoto;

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
        // -1 is RESULT_OK; the caller reads the poem from MainPoetry_Activity.getSelectedPoem().
        itemSelectListener.categorySelectListener.poemGridSetup.mainActivity.setResult(-1, intent);
        itemSelectListener.categorySelectListener.poemGridSetup.mainActivity.finish();
    }
}
