/*
 * Binds TagsEntity items to item_tag rows as "#tag" and a count, and reports row taps through an
 * optional OnTagClickListener. The click handler is attached once per holder, and the holder's
 * current position is read when the tap happens.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.entities.TagsEntity;

/**
 * Tag rows: the tag and the number of posts carrying it. A row tap reaches the listener.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.Holder> {
    private final Context context;
    private final List<TagsEntity> tags;
    /**
     * Optional, and read on every click, so it can be set or replaced at any time. Taps are
     * ignored while it is null.
     */
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(View view, int pos);
    }

    public TagsAdapter(Context context, List<TagsEntity> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
        // Attached in onCreateViewHolder so recycling never stacks listeners. The position is
        // looked up at click time because a reused holder moves between positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                    // changing, and that value is passed on unchanged.
                    listener.onTagClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Example: tag "travel" with count 12 shows "#travel" and "12".
        holder.tag.setText("#" + tags.get(position).getTag());
        holder.count.setText(String.valueOf(tags.get(position).getCount()));
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tag;
        final TextView count;

        Holder(View view) {
            super(view);
            tag = view.findViewById(R.id.tv_tag);
            count = view.findViewById(R.id.tv_count);
        }
    }
}
