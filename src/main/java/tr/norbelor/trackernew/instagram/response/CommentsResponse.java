/*
 * Holds one page of comments: the comment list, a caption, a total count and paging state.
 * has_more_comments and next_max_id are separate fields, and isExistMaxId reads only the cursor,
 * never the flag.
 */
package tr.norbelor.trackernew.instagram.response;

import android.text.TextUtils;

import java.util.ArrayList;

import tr.norbelor.trackernew.entities.CaptionBean;
import tr.norbelor.trackernew.entities.CommentBean;

public class CommentsResponse extends BaseResponse  {

    /**
     * Stored as given; nothing here ties it to the size of the comments list.
     */
    private int comment_count;
    private CaptionBean caption;
    private boolean has_more_comments;
    private String next_max_id;
    private ArrayList<CommentBean> comments;

    public CaptionBean getCaption() {
        return caption;
    }

    public int getComment_count() {
        return comment_count;
    }

    public ArrayList<CommentBean> getComments() {
        return comments;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    /**
     * Android's TextUtils.isEmpty treats null and "" the same, so both give false; a cursor such
     * as "abc" gives true.
     */
    public boolean isExistMaxId() {
        return !TextUtils.isEmpty(getNext_max_id());
    }

    public boolean isHas_more_comments() {
        return has_more_comments;
    }

    public void setCaption(CaptionBean caption) {
        this.caption = caption;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    public void setHas_more_comments(boolean has_more_comments) {
        this.has_more_comments = has_more_comments;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

}
