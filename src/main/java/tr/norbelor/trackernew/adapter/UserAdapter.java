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
 * User rows (avatar, username, full name) inflated from the given layout.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

    private final Context context;
    private final int layout;
    private List<LoginUser> items = new ArrayList<>();

    public UserAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItems(List<LoginUser> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LoginUser user = items.get(position);
        holder.username.setText(user.getUsername());
        holder.fullName.setText(user.getFull_name());
        ImageLoader.loadImage(context, holder.avatar, user.getProfile_pic_url(), R.drawable.default_avatar);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView username;
        final TextView fullName;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            username = view.findViewById(R.id.tv_username);
            fullName = view.findViewById(R.id.tv_fullname);
        }
    }
}
