/*
 * Shows lost followers as ordinary follower rows plus the time each one was lost. It keeps two
 * parallel lists: a LoginUser list for the base adapter, and the original entries for the times.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.LostFollowerLoginUser;

/**
 * FollowerAdapter's rows for lost followers, each also showing its time.
 */
public class LostFollowerAdapter extends FollowerAdapter {
    private List<LostFollowerLoginUser> lostFollowers;

    public LostFollowerAdapter(Context context, List<LostFollowerLoginUser> lostFollowers) {
        super(context, users(lostFollowers));
        // Kept so each bind can read the entry's time. The base list is built once in the
        // constructor, so a later change to this list does not change the row count.
        this.lostFollowers = lostFollowers;
    }

    /**
     * Builds the list in the same order, so position n means the same entry in both lists. A null
     * argument throws in the loop.
     */
    private static List<LoginUser> users(List<LostFollowerLoginUser> lostFollowers) {
        List<LoginUser> users = new ArrayList<>();
        for (LostFollowerLoginUser lost : lostFollowers) {
            users.add(lost.getLoginUser());
        }
        return users;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.time.setText(lostFollowers.get(position).getTime());
        // Set on every bind because only this adapter shows the time view.
        holder.time.setVisibility(View.VISIBLE);
    }
}
