/*
 * Lists story items using PostAdapter's row holder. setItems swaps in a list and redraws. Each row
 * shows the item's first image candidate, its time and its viewer count through
 * PostAdapter.Holder.bind. The layout is chosen by the caller, and the post-only views are hidden
 * once, when each holder is created.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tr.norbelor.trackernew.instagram.response.StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean;

/**
 * Story item rows in a post row layout: the item's image, its viewer count and its time.
 */
public class StoryAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {
    private final Context context;
    private final int layout;
    /**
     * Starts empty, so getItemCount is 0 before setItems. Passing null to setItems would make
     * getItemCount throw.
     */
    private List<ItemsBean> items = new ArrayList<>();

    public StoryAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PostAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostAdapter.Holder holder = new PostAdapter.Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        // Hidden at creation rather than on each bind, because no story bind ever shows these
        // views again.
        holder.video.setVisibility(View.GONE);
        holder.likes.setVisibility(View.GONE);
        holder.comments.setVisibility(View.GONE);
        holder.caption.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(PostAdapter.Holder holder, int position) {
        ItemsBean item = items.get(position);
        // The int viewer count is cast to long and boxed, so it is never null and the views label
        // is always visible here.
        holder.bind(context, item.getImage_versions2().getCandidates().get(0).getUrl(), item.getTaken_at(),
                (long) item.getViewer_count());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
