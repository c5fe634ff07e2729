/*
 * Shows poem strings in a RecyclerView, one TextView row each, and forwards a tap with its
 * position and text to the OnItemClickListener, with checked always false. The adapter owns its
 * list; setPoems appends and clearPoems empties it, each followed by a full refresh.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import write.alltext.onphoto.R;

/**
 * Poems of one category, a row each.
 */
public class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.Holder> {
    private final Context context;
    private final ArrayList poems = new ArrayList();
    private OnItemClickListener listener;

    public PoemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPoems(ArrayList texts, String category) {
        // Appends rather than replaces, so showing another category needs clearPoems first or the
        // rows of both lists stay.
        poems.addAll(texts);
        notifyDataSetChanged();
    }

    public void clearPoems() {
        poems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList getPoems() {
        return poems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_poem to have a TextView as its root view.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_poem, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String poem = (String) poems.get(position);
        holder.text.setText(poem);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position, v, poem, false));
    }

    @Override
    public int getItemCount() {
        return poems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
