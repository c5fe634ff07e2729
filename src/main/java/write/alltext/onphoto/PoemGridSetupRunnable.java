/*
 * Posted to the main looper once the feed is parsed. It builds the category adapter from the
 * activity's titles, flags, image loader and thumbnail names, shows it as a two-column grid with a
 * CategorySelectListener, and then closes the loading dialog.
 */
package write.alltext.onphoto;

import androidx.recyclerview.widget.GridLayoutManager;

import adapter.CategoryAdapter;

class PoemGridSetupRunnable implements Runnable {
    final MainPoetry_Activity mainActivity;
    PoemGridSetupRunnable(MainPoetry_Activity x) {
        mainActivity = x;
    }

    @Override public void run() {
        mainActivity.categoryAdapter =new CategoryAdapter(mainActivity, mainActivity.itemTitles, mainActivity.checkedFlags, mainActivity.imageLoader, mainActivity.categoryNames);
        mainActivity.categoryAdapter.setOnItemClickListener(new CategorySelectListener(this));
        mainActivity.categoryList.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        mainActivity.categoryList.setAdapter(mainActivity.categoryAdapter);
        // Dismissed last, so the dialog covers the screen until the grid has its adapter.
        mainActivity.progressDialog.dismiss();
    }
}
