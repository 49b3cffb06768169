/*
 * Holds a list of LoginUser entries with a user count and a next_max_id cursor, and offers one
 * check for whether that cursor is present.
 */
package tr.norbelor.trackernew.instagram.response;

import android.text.TextUtils;

import java.util.ArrayList;

import tr.norbelor.trackernew.entities.LoginUser;

public class LikersResponse  extends BaseResponse {

    private String next_max_id;
    /**
     * Kept independently of users and never compared with the list's size.
     */
    private int user_count;
    private ArrayList<LoginUser> users;

    public String getNext_max_id() {
        return next_max_id;
    }

    public int getUser_count() {
        return user_count;
    }

    public ArrayList<LoginUser> getUsers() {
        return users;
    }

    /**
     * True only for a non-null, non-empty cursor, as decided by TextUtils.isEmpty.
     */
    public boolean isExistMaxId() {
        return !TextUtils.isEmpty(getNext_max_id());
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public void setUsers(ArrayList<LoginUser> users) {
        this.users = users;
    }
}
