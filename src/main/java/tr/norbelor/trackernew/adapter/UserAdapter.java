/*
 * Follower-style rows inflated from a layout the caller chooses. The list starts empty, and
 * setItems replaces the shared users list and redraws every row.
 */
package tr.norbelor.trackernew.adapter;

import android.content.Context;

import java.util.List;

import tr.norbelor.trackernew.entities.LoginUser;

/**
 * FollowerAdapter's user rows inflated from the given layout, with the users set later.
 */
public class UserAdapter extends FollowerAdapter {

    public UserAdapter(Context context, int layout) {
        super(context, layout);
    }

    public void setItems(List<LoginUser> items) {
        users = items;
        notifyDataSetChanged();
    }
}
