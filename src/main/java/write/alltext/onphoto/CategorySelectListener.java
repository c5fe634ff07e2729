/*
 * Handles a tap on a category: hides the category grid, shows the poem list, sets the title to the
 * tapped category and fills the list with that category's poem texts. Every view and field it
 * touches belongs to the activity held by PoemGridSetupRunnable. The poem adapter is created on
 * the first tap only.
 */
package write.alltext.onphoto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.OnItemClickListener;
import adapter.PoemAdapter;

class CategorySelectListener implements OnItemClickListener {
    final PoemGridSetupRunnable poemGridSetup;
    CategorySelectListener(PoemGridSetupRunnable x) {
        poemGridSetup = x;
    }
    @Override
    public void onItemClick(int position, View view, String text, boolean checked) {
        poemGridSetup.mainActivity.categoryList.setVisibility(View.GONE);
        poemGridSetup.mainActivity.itemList.setVisibility(View.VISIBLE);
        poemGridSetup.mainActivity.titleText.setText((CharSequence) poemGridSetup.mainActivity.categoryAdapter.getCategories().get(position));
        // Only the first tap builds the adapter, its ItemSelectListener and the layout manager;
        // later taps reuse them and only swap the poems.
        if (poemGridSetup.mainActivity.itemAdapter == null) {
            poemGridSetup.mainActivity.itemAdapter = new PoemAdapter(poemGridSetup.mainActivity);
            poemGridSetup.mainActivity.itemAdapter.setOnItemClickListener(new ItemSelectListener(this));
            poemGridSetup.mainActivity.itemList.setLayoutManager(new LinearLayoutManager(poemGridSetup.mainActivity, LinearLayoutManager.VERTICAL, false));
            poemGridSetup.mainActivity.itemList.setAdapter(poemGridSetup.mainActivity.itemAdapter);
        }
        // khmerData is null only when the feed had no usable khmerFlavor object; the list is then
        // left as it was.
        if (poemGridSetup.mainActivity.khmerData != null) {
            poemGridSetup.mainActivity.itemAdapter.clearPoems();
            // getItemTexts returns the "text" of each entry in this category's array, and the
            // category name goes along as the second argument.
            poemGridSetup.mainActivity.itemAdapter.setPoems(poemGridSetup.mainActivity.getItemTexts((String) poemGridSetup.mainActivity.categoryAdapter.getCategories().get(position)), (String) poemGridSetup.mainActivity.categoryAdapter.getCategories().get(position));
        }
        // The list is reused across categories, so it may keep the scroll offset of an earlier one
        // unless reset here.
        poemGridSetup.mainActivity.itemList.scrollToPosition(0);
    }
}
