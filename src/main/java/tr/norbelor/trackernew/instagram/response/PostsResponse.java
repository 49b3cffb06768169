/*
 * Models a page of Post items with paging data: more_available, auto_load_more_enabled,
 * next_max_id and num_results. Unlike the other list responses here it has no isExistMaxId helper,
 * so the cursor has to be tested directly.
 */
package tr.norbelor.trackernew.instagram.response;

import java.util.ArrayList;

import tr.norbelor.trackernew.entities.Post;

public class PostsResponse extends BaseResponse {

    private boolean auto_load_more_enabled;
    private ArrayList<Post> items;
    /**
     * Independent of next_max_id; nothing in this class keeps the flag and the cursor consistent.
     */
    private boolean more_available;
    private String next_max_id;
    /**
     * Stored as given, not computed from items, so it may differ from items.size().
     */
    private int num_results;

    public ArrayList<Post> getItems() {
        return items;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    public int getNum_results() {
        return num_results;
    }

    public boolean isAuto_load_more_enabled() {
        return auto_load_more_enabled;
    }

    public boolean isMore_available() {
        return more_available;
    }

    public void setAuto_load_more_enabled(boolean auto_load_more_enabled) {
        this.auto_load_more_enabled = auto_load_more_enabled;
    }

    public void setItems(ArrayList<Post> items) {
        this.items = items;
    }

    public void setMore_available(boolean more_available) {
        this.more_available = more_available;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    public void setNum_results(int num_results) {
        this.num_results = num_results;
    }
}
