/*
 * Binds Post objects to item_post rows. It first picks an image URL: a carousel (type 8) uses its
 * first child's versions, any other type uses the post's own. Holder.bind then sets the image, the
 * date and the view count. This method sets the video mark, the like and comment counts, and the
 * caption itself. StoryAdapter reuses Holder, hides the post-only views and fills rows through the
 * same bind.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.image.ImageLoader;
import tr.norbelor.trackernew.util.AppUtils;

/**
 * Post rows (item_post): image, video mark for type 2, likes, comments, views, date and caption.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {
    private final Context context;
    private final List<Post> posts;

    public PostAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The URL always comes from the first candidate, so the candidates list must be non-empty,
        // and a carousel must have at least one item.
        Post post = posts.get(position);
        // A carousel (type 8) shows its first item's image.
        String url = (post.getMedia_type() == 8 ? post.getCarousel_media().get(0).getImage_versions2()
                : post.getImage_versions2()).getCandidates().get(0).getUrl();
        // view_count is a boxed Long; null hides the views label inside bind.
        holder.bind(context, url, post.getTaken_at(), post.getView_count());
        // Set on every bind because holders are recycled. Only media type 2 shows the mark; every
        // other type hides it.
        holder.video.setVisibility(post.getMedia_type() == 2 ? View.VISIBLE : View.GONE);
        holder.likes.setText(context.getString(R.string.post_likes, post.getLike_count()));
        holder.comments.setText(context.getString(R.string.post_comments, post.getComment_count()));
        // A post with no caption object gets an empty string, so a recycled row never keeps an
        // earlier caption.
        holder.caption.setText(post.getCaption() == null ? "" : post.getCaption().getText());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return posts == null ? 0 : posts.size();
    }

    /** One item_post row; StoryAdapter fills the same row. */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView video;
        final TextView likes;
        final TextView comments;
        final TextView views;
        final TextView date;
        final TextView caption;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_post);
            video = view.findViewById(R.id.iv_video);
            likes = view.findViewById(R.id.tv_likes);
            comments = view.findViewById(R.id.tv_comments);
            views = view.findViewById(R.id.tv_views);
            date = view.findViewById(R.id.tv_date);
            caption = view.findViewById(R.id.tv_caption);
        }

        /** Image, date from taken_at in seconds, and views, hidden when there is no count. */
        void bind(Context context, String url, long takenAt, Long viewCount) {
            ImageLoader.loadImage(context, image, url, R.drawable.default_avatar);
            // The same seconds value is formatted twice, once as a date and once as a time, joined
            // by a single space.
            date.setText(AppUtils.formatDate(takenAt) + " " + AppUtils.formatTime(takenAt));
            views.setVisibility(viewCount == null ? View.GONE : View.VISIBLE);
            // The text is still set while hidden, with 0 in place of null, so the format argument
            // is never null.
            views.setText(context.getString(R.string.post_views, viewCount == null ? 0 : viewCount));
        }
    }
}
