/*
 * Holds follower, following and media counts together with an owner id and a creation time, all as
 * nullable Long values.
 */
package tr.norbelor.trackernew.entities;

public class StatisticBean {
    private Long create_time;
    private Long followers;
    private Long followings;
    private Long mediaCount;
    private Long owner_id;

    /**
     * Sets only followers and followings, leaving mediaCount, owner_id and create_time null.
     */
    public StatisticBean(Long followers, Long followings) {
        this.followers = followers;
        this.followings = followings;
    }

    /**
     * Sets all three counts; owner_id and create_time stay null until their setters run.
     */
    public StatisticBean(Long followers, Long followings, Long mediaCount) {
        this.followers = followers;
        this.followings = followings;
        this.mediaCount = mediaCount;
    }

    public Long getCreate_time() {
        return this.create_time;
    }

    /**
     * Returns a boxed Long, which is null if null was passed in, so unboxing it to a long can
     * throw NullPointerException.
     */
    public Long getFollowers() {
        return this.followers;
    }

    public Long getFollowings() {
        return this.followings;
    }

    public Long getMediaCount() {
        return this.mediaCount;
    }

    public Long getOwner_id() {
        return this.owner_id;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public void setFollowers(Long followers) {
        this.followers = followers;
    }

    public void setFollowings(Long followings) {
        this.followings = followings;
    }

    public void setMediaCount(Long mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }
}
