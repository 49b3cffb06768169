/*
 * Holds a profile summary: username and picture URL, follower, following and media counts as
 * longs, and mutual-follower and user-tag counts as ints. No field is checked, so an unset count
 * reads 0 and an unset string reads null.
 */
package tr.norbelor.trackernew.entities;

public class UserDetail {
    private long follower_count;
    private long following_count;
    private long media_count;
    /**
     * Nothing ties this value to follower_count, and the setter accepts any int, including
     * negatives.
     */
    private int mutual_followers_count;
    private String profile_pic_url;
    private String username;
    private int usertags_count;

    /**
     * Returns 0 rather than null when never set, because the field is a primitive long, so callers
     * cannot tell an unset value from a real zero.
     */
    public long getFollower_count() {
        return this.follower_count;
    }

    public long getFollowing_count() {
        return this.following_count;
    }

    public long getMedia_count() {
        return this.media_count;
    }

    public int getMutual_followers_count() {
        return this.mutual_followers_count;
    }

    public String getProfile_pic_url() {
        return this.profile_pic_url;
    }

    public String getUsername() {
        return this.username;
    }

    public int getUsertags_count() {
        return this.usertags_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing_count(long following_count) {
        this.following_count = following_count;
    }

    public void setMedia_count(long media_count) {
        this.media_count = media_count;
    }

    public void setMutual_followers_count(int mutual_followers_count) {
        this.mutual_followers_count = mutual_followers_count;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertags_count(int usertags_count) {
        this.usertags_count = usertags_count;
    }
}
