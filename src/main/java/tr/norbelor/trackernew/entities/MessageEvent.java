/*
 * Carries eight independent completion flags: likers, commenters, followings, followers, user
 * info, stories, media and user tags. All are false on construction and change only through their
 * setters.
 */
package tr.norbelor.trackernew.entities;

/**
 * MessageEventPost, MessageEventFollowersOP and MessageEventStorys each hold a subset of these
 * flags, while this class has all of them. The classes share no code, so setting a flag on one is
 * not seen by another.
 */
public class MessageEvent {
    private boolean isLikerOPFinish;
    private boolean isCommenterOPFinish;
    private boolean isFollowingOPFinish;
    private boolean isFollowerOPFinish;
    private boolean isUserInfoOPFinish;
    private boolean isStoryOPFinish;
    private boolean isMediaOPFinish;
    /**
     * The only flag without the OPFinish suffix; its accessors are isUserTags and setUserTags.
     */
    private boolean isUserTags;

    public boolean isCommenterOPFinish() {
        return isCommenterOPFinish;
    }

    public boolean isFollowerOPFinish() {
        return isFollowerOPFinish;
    }

    public boolean isFollowingOPFinish() {
        return isFollowingOPFinish;
    }

    public boolean isLikerOPFinish() {
        return isLikerOPFinish;
    }

    public boolean isMediaOPFinish() {
        return isMediaOPFinish;
    }

    public boolean isStoryOPFinish() {
        return isStoryOPFinish;
    }

    public boolean isUserInfoOPFinish() {
        return isUserInfoOPFinish;
    }

    public boolean isUserTags() {
        return isUserTags;
    }

    public void setCommenterOPFinish(boolean isCommenterOPFinish) {
        this.isCommenterOPFinish = isCommenterOPFinish;
    }

    public void setFollowerOPFinish(boolean isFollowerOPFinish) {
        this.isFollowerOPFinish = isFollowerOPFinish;
    }

    public void setFollowingOPFinish(boolean isFollowingOPFinish) {
        this.isFollowingOPFinish = isFollowingOPFinish;
    }

    public void setLikerOPFinish(boolean isLikerOPFinish) {
        this.isLikerOPFinish = isLikerOPFinish;
    }

    public void setMediaOPFinish(boolean isMediaOPFinish) {
        this.isMediaOPFinish = isMediaOPFinish;
    }

    public void setStoryOPFinish(boolean isStoryOPFinish) {
        this.isStoryOPFinish = isStoryOPFinish;
    }

    public void setUserInfoOPFinish(boolean isUserInfoOPFinish) {
        this.isUserInfoOPFinish = isUserInfoOPFinish;
    }

    public void setUserTags(boolean isUserTags) {
        this.isUserTags = isUserTags;
    }
}
