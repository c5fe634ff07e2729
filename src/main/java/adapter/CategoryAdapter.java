/*
 * Binds category titles to RecyclerView cells, loading each cell's thumbnail from the app's assets
 * through the shared ImageLoader and reporting taps to one OnItemClickListener. Titles, checked
 * flags and thumbnail names are parallel: position i reads element i of each, so checkedFlags and
 * thumbs must be at least as long as titles, which alone sets the item count.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import write.alltext.onphoto.R;

/**
 * Category grid: each cell shows a title and the asset categorythumb/thumbs[position].
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final Context context;
    private final List titles;
    /**
     * Raw list expected to hold Boolean values; an entry is read only when its cell is tapped, and
     * it is passed on as the checked argument.
     */
    private final List checkedFlags;
    private final ImageLoader imageLoader;
    private final String[] thumbs;
    private OnItemClickListener listener;

    public CategoryAdapter(Context context, List titles, List checkedFlags, ImageLoader imageLoader, String[] thumbs) {
        this.context = context;
        this.titles = titles;
        this.checkedFlags = checkedFlags;
        this.imageLoader = imageLoader;
        this.thumbs = thumbs;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List getCategories() {
        return titles;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String title = (String) titles.get(position);
        holder.title.setText(title);
        imageLoader.displayImage("assets://categorythumb/" + thumbs[position], holder.thumb);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(
                position, v, title, (Boolean) checkedFlags.get(position)));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.category_image);
            title = view.findViewById(R.id.category_title);
        }
    }
}
