/*
 * Holds a list of StoryBean items with a result count and a paging cursor named max_id, not
 * next_max_id as in the other list responses.
 */
package tr.norbelor.trackernew.instagram.response;

import android.text.TextUtils;

import java.util.ArrayList;

import tr.norbelor.trackernew.entities.StoryBean;

public class StoryFirstResponse  extends BaseResponse {

    private ArrayList<StoryBean> items;
    private String max_id;
    private int num_results;

    public ArrayList<StoryBean> getItems() {
        return items;
    }

    public String getMax_id() {
        return max_id;
    }

    public int getNum_results() {
        return num_results;
    }

    /**
     * Reads max_id, since this class has no next_max_id field; null or "" gives false, any other
     * string gives true.
     */
    public boolean isExistMaxId() {
        return !TextUtils.isEmpty(getMax_id());
    }

    public void setItems(ArrayList<StoryBean> items) {
        this.items = items;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setNum_results(int num_results) {
        this.num_results = num_results;
    }
}
