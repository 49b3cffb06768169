/*
 * Describes one media item: its identifiers id, pk and code, its owner and caption, like, comment
 * and view counts, timestamps, and its images as an ImageVersion plus optional carousel and video
 * lists. The two constructors set only url, the two counts and, in one case, id. Everything else
 * arrives through setters, so any field never set keeps its Java default of null, 0 or false.
 */
package tr.norbelor.trackernew.entities;

import java.util.ArrayList;

public class Post {
    private CaptionBean caption;
    /**
     * Null rather than empty until setCarousel_media is called, because neither constructor
     * creates the list.
     */
    private ArrayList<Carouselmedia> carousel_media;
    /**
     * Both constructors fill comment_count and like_count. view_count, below, is a boxed Long that
     * stays null until set, so a missing view count can be told apart from a count of zero.
     */
    private long comment_count;
    private String client_cache_key;
    private String code;
    private long device_timestamp;
    private int filter_type;
    private boolean has_liked;
    private boolean has_more_comments;
    /**
     * id is a String and pk is a long. The three-argument constructor leaves id null and pk at 0,
     * and nothing here keeps the two in step.
     */
    private String id;
    private ImageVersion image_versions2;
    private long like_count;
    /**
     * Holds the very list passed to setLikers, so later changes to that list show here. Its size
     * is not tied to like_count.
     */
    private ArrayList<LoginUser> likers;
    private int max_num_visible_preview_comments;
    private int media_type;
    private boolean photo_of_you;
    private long pk;
    private long taken_at;
    private String url;
    private LoginUser user;
    /**
     * Like carousel_media and likers, this list is null until its setter runs.
     */
    private ArrayList<VideoVersion> video_versions;
    private Long view_count;


    /**
     * Leaves id null, pk at 0 and every flag false; the four-argument form also sets the id.
     */
    public Post(String url, long like_count, long comment_count) {
        this.url = url;
        this.like_count = like_count;
        this.comment_count = comment_count;
    }

    /**
     * Same as the three-argument constructor, but also stores id.
     */
    public Post(String id, String url, long like_count, long comment_count) {
        this.id = id;
        this.url = url;
        this.like_count = like_count;
        this.comment_count = comment_count;
    }

    public CaptionBean getCaption() {
        return this.caption;
    }

    public ArrayList<Carouselmedia> getCarousel_media() {
        return this.carousel_media;
    }

    public String getClient_cache_key() {
        return this.client_cache_key;
    }

    public String getCode() {
        return this.code;
    }

    public long getComment_count() {
        return this.comment_count;
    }

    public long getDevice_timestamp() {
        return this.device_timestamp;
    }

    public int getFilter_type() {
        return this.filter_type;
    }

    public String getId() {
        return this.id;
    }

    public ImageVersion getImage_versions2() {
        return this.image_versions2;
    }

    public long getLike_count() {
        return this.like_count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this Post.
     */
    public ArrayList<LoginUser> getLikers() {
        return this.likers;
    }

    public int getMax_num_visible_preview_comments() {
        return this.max_num_visible_preview_comments;
    }

    public int getMedia_type() {
        return this.media_type;
    }

    public long getPk() {
        return this.pk;
    }

    public long getTaken_at() {
        return this.taken_at;
    }

    public String getUrl() {
        return this.url;
    }

    public LoginUser getUser() {
        return this.user;
    }

    public ArrayList<VideoVersion> getVideo_versions() {
        return this.video_versions;
    }

    /**
     * Can return null, so unboxing the result straight into a long throws NullPointerException
     * when no view count was set.
     */
    public Long getView_count() {
        return this.view_count;
    }

    public boolean isHas_liked() {
        return this.has_liked;
    }

    public boolean isHas_more_comments() {
        return this.has_more_comments;
    }

    public boolean isPhoto_of_you() {
        return this.photo_of_you;
    }

    public void setCaption(CaptionBean caption) {
        this.caption = caption;
    }

    public void setCarousel_media(ArrayList<Carouselmedia> carousel_media) {
        this.carousel_media = carousel_media;
    }

    public void setClient_cache_key(String client_cache_key) {
        this.client_cache_key = client_cache_key;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public void setDevice_timestamp(long device_timestamp) {
        this.device_timestamp = device_timestamp;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public void setHas_liked(boolean has_liked) {
        this.has_liked = has_liked;
    }

    public void setHas_more_comments(boolean has_more_comments) {
        this.has_more_comments = has_more_comments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_versions2(ImageVersion image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public void setLikers(ArrayList<LoginUser> likers) {
        this.likers = likers;
    }

    public void setMax_num_visible_preview_comments(int max_num_visible_preview_comments) {
        this.max_num_visible_preview_comments = max_num_visible_preview_comments;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setPhoto_of_you(boolean photo_of_you) {
        this.photo_of_you = photo_of_you;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public void setVideo_versions(ArrayList<VideoVersion> video_versions) {
        this.video_versions = video_versions;
    }

    public void setView_count(Long view_count) {
        this.view_count = view_count;
    }

}
