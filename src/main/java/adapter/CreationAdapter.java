package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import write.alltext.onphoto.R;

/**
 * Grid of saved creations: each cell shows its PNG through the image loader.
 */
public class CreationAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList paths;
    private final ImageLoader imageLoader;
    private OnCreationClickListener listener;

    public interface OnCreationClickListener {
        void onCreationClick(int position, String imagePath);
    }

    public CreationAdapter(Context context, ArrayList paths, ImageLoader imageLoader) {
        this.context = context;
        this.paths = paths;
        this.imageLoader = imageLoader;
    }

    public void setOnCreationClickListener(OnCreationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; both branches cast, so item_creation's root
        // must be an ImageView.
        ImageView cell = convertView != null ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false);
        String path = (String) paths.get(position);
        imageLoader.displayImage("file://" + path, cell);
        // A recycled cell gets a new handler on each bind, so a tap always reports the path bound
        // last.
        cell.setOnClickListener(v -> listener.onCreationClick(position, path));
        return cell;
    }
}
