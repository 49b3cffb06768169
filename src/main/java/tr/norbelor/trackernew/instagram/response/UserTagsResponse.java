/*
 * Holds one page of tagged posts with its counts and the cursor for the next page. isExistMaxId
 * tells a caller whether another page can be requested by checking that next_max_id is non-empty.
 */
package tr.norbelor.trackernew.instagram.response;

import android.text.TextUtils;

import java.util.List;

import tr.norbelor.trackernew.entities.Post;

public class UserTagsResponse extends BaseResponse {
    private int num_results;
    private String next_max_id;
    private int total_count;
    private List<Post> items;

    public List<Post> getItems() {
        return items;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    public int getNum_results() {
        return num_results;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing cursor and a blank one both
     * give false; any other string, even a single space, gives true.
     */
    public boolean isExistMaxId() {
        return !TextUtils.isEmpty(getNext_max_id());
    }

    public void setItems(List<Post> items) {
        this.items = items;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    public void setNum_results(int num_results) {
        this.num_results = num_results;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
