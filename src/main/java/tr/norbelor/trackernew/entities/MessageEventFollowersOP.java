/*
 * Holds only the follower and following completion flags, both false until set. It is a smaller,
 * unrelated counterpart to the matching pair in MessageEvent.
 */
package tr.norbelor.trackernew.entities;

public class MessageEventFollowersOP {
    private boolean isFollowerOPFinish;
    private boolean isFollowingOPFinish;

    public boolean isFollowerOPFinish() {
        return this.isFollowerOPFinish;
    }

    public boolean isFollowingOPFinish() {
        return this.isFollowingOPFinish;
    }

    public void setFollowerOPFinish(boolean isFollowerOPFinish) {
        this.isFollowerOPFinish = isFollowerOPFinish;
    }

    public void setFollowingOPFinish(boolean isFollowingOPFinish) {
        this.isFollowingOPFinish = isFollowingOPFinish;
    }

}
