/*
 * Holds four completion flags, for commenters, followers, likers and media, each false until its
 * setter is called.
 */
package tr.norbelor.trackernew.entities;

/**
 * The same four flags also exist in MessageEvent, but as separate fields in an unrelated class, so
 * setting one here does not change the other.
 */
public class MessageEventPost {
    private boolean isCommenterOPFinish;
    private boolean isFollowerOPFinish;
    private boolean isLikerOPFinish;
    private boolean isMediaOPFinish;

    public boolean isCommenterOPFinish() {
        return this.isCommenterOPFinish;
    }

    public boolean isFollowerOPFinish() {
        return this.isFollowerOPFinish;
    }

    public boolean isLikerOPFinish() {
        return this.isLikerOPFinish;
    }

    public boolean isMediaOPFinish() {
        return this.isMediaOPFinish;
    }

    public void setCommenterOPFinish(boolean isCommenterOPFinish) {
        this.isCommenterOPFinish = isCommenterOPFinish;
    }

    public void setFollowerOPFinish(boolean isFollowerOPFinish) {
        this.isFollowerOPFinish = isFollowerOPFinish;
    }

    public void setLikerOPFinish(boolean isLikerOPFinish) {
        this.isLikerOPFinish = isLikerOPFinish;
    }

    public void setMediaOPFinish(boolean isMediaOPFinish) {
        this.isMediaOPFinish = isMediaOPFinish;
    }
}
