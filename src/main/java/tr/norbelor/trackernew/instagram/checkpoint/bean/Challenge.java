package tr.norbelor.trackernew.instagram.checkpoint.bean;

/**
 * The challenge an error body names: url is where the security code is posted.
 */
public class Challenge {
    private String api_path;
    private boolean lock;
    private String url;

    public String getUrl() {
        return url;
    }
}
