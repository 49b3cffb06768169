package tr.norbelor.trackernew.entities;

/**
 * One size a video is served in.
 */
public class VideoVersion {
    private int height;
    private int type;
    private String url;
    private int width;

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
