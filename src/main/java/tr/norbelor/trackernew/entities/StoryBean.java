/*
 * Holds a story's id together with latest_reel_media and media_count as plain fields. Both numbers
 * are ints and read 0 until they are set.
 */
package tr.norbelor.trackernew.entities;

public class StoryBean {
    private String id;
    private int latest_reel_media;
    private int media_count;

    public String getId() {
        return this.id;
    }

    public int getLatest_reel_media() {
        return this.latest_reel_media;
    }

    public int getMedia_count() {
        return this.media_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatest_reel_media(int latest_reel_media) {
        this.latest_reel_media = latest_reel_media;
    }

    public void setMedia_count(int media_count) {
        this.media_count = media_count;
    }
}
