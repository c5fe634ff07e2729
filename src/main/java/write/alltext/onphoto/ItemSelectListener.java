/*
 * Handles a tap on a poem: stores its text in the activity's static selectedPoem and sets a
 * default text color when none was picked. It then shows an interstitial whose AdCloseCallback
 * finishes the activity with RESULT_OK.
 */
package write.alltext.onphoto;

import android.view.View;

import adapter.OnItemClickListener;
import ads.AdUtils;

class ItemSelectListener implements OnItemClickListener {
    final CategorySelectListener categorySelectListener;
    ItemSelectListener(CategorySelectListener x) {
        categorySelectListener = x;
    }

    @Override
    public void onItemClick(int position, View view, String text, boolean checked) {
        // colorPicked becomes 1 only through the color dialog; until then FontText_Activity gets
        // this fixed default color.
        if (categorySelectListener.poemGridSetup.mainActivity.colorPicked == 0) {
            FontText_Activity.textColor = -65521;
        }
        // Static, so it stays readable after the activity finishes; position indexes the adapter's
        // current poem list.
        MainPoetry_Activity.selectedPoem = (String) (categorySelectListener.poemGridSetup.mainActivity.itemAdapter.getPoems().get(position));
        AdUtils.showInterstitial(categorySelectListener.poemGridSetup.mainActivity, false, new AdCloseCallback(this));
    }
}
