/*
 * Represents one page of a user list: LoginUser entries, a page size, a big_list flag and a
 * next_max_id cursor. Only isExistMaxId derives a value; every other member is a plain accessor.
 */
package tr.norbelor.trackernew.instagram.response;

import android.text.TextUtils;

import java.util.ArrayList;

import tr.norbelor.trackernew.entities.LoginUser;

public class FollowResponse  extends  BaseResponse {

    private boolean big_list;
    private String next_max_id;
    private int page_size;
    private ArrayList<LoginUser> users;

    public String getNext_max_id() {
        return next_max_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public ArrayList<LoginUser> getUsers() {
        return users;
    }

    public boolean isBig_list() {
        return big_list;
    }

    /**
     * False when next_max_id is null or empty, true otherwise; page_size and big_list play no part
     * in the result.
     */
    public boolean isExistMaxId() {
        return !TextUtils.isEmpty(getNext_max_id());
    }

    public void setBig_list(boolean big_list) {
        this.big_list = big_list;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setUsers(ArrayList<LoginUser> users) {
        this.users = users;
    }

}
