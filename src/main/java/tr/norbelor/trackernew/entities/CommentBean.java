/*
 * Mutable holder for one comment: its text, the author as both a LoginUser and a separate user_id,
 * two creation timestamps and a content type, plus a comment count, each with its own getter and
 * setter.
 */
package tr.norbelor.trackernew.entities;

public class CommentBean {
    /**
     * Primitive int, so it reads 0 until set, unlike the Long fields below, which stay null.
     */
    private int commentCount;
    private String content_type;
    private Long created_at;
    private Long created_at_utc;
    private String text;
    /**
     * user and user_id are set independently, and nothing here keeps user_id equal to
     * user.getPk().
     */
    private LoginUser user;
    private Long user_id;

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent_type() {
        return content_type;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Long getCreated_at_utc() {
        return created_at_utc;
    }

    public String getText() {
        return text;
    }

    public LoginUser getUser() {
        return user;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public void setCreated_at_utc(Long created_at_utc) {
        this.created_at_utc = created_at_utc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
