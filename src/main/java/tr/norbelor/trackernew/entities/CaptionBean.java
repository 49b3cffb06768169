/*
 * Plain holder for a caption: its text, a creation time kept as a nullable Long, and the LoginUser
 * it belongs to, each read and written through its own getter and setter pair.
 */
package tr.norbelor.trackernew.entities;

public class CaptionBean {
    private Long created_at;
    private String text;
    private LoginUser user;

    public Long getCreated_at() {
        return created_at;
    }

    public String getText() {
        return text;
    }

    public LoginUser getUser() {
        return user;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }
}
