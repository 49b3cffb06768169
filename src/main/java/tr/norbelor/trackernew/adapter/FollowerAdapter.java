/*
 * Binds a list of LoginUser objects to RecyclerView rows that show an avatar, a user name and a
 * full name. The avatar is loaded through ImageLoader with default_avatar as the placeholder.
 * Subclasses reuse the holder: LostFollowerAdapter fills the time view, and UserAdapter uses the
 * package-private layout constructor and replaces the list later.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.image.ImageLoader;

/**
 * One item_follower row per user: avatar, user name and full name.
 */
public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.Holder> {
    private Context context;
    private int layout = R.layout.item_follower;
    /**
     * Package-private and not final so UserAdapter can replace it. getItemCount calls size() on it
     * directly, so it must never be null.
     */
    List<LoginUser> users;

    public FollowerAdapter(Context context, List<LoginUser> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 until a subclass supplies users.
     */
    FollowerAdapter(Context context, int layout) {
        this(context, new ArrayList<LoginUser>());
        this.layout = layout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LoginUser user = users.get(position);
        holder.username.setText(user.getUsername());
        holder.fullname.setText(user.getFull_name());
        ImageLoader.loadImage(context, holder.avatar, user.getProfile_pic_url(), R.drawable.default_avatar);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView username;
        TextView fullname;
        /**
         * Found in every inflated layout, but only LostFollowerAdapter writes to it. It is null
         * when the layout has no tv_time.
         */
        TextView time;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            username = view.findViewById(R.id.tv_username);
            fullname = view.findViewById(R.id.tv_fullname);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
