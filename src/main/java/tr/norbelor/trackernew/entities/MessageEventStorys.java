/*
 * Holds a single story completion flag, which is false until setStoryOPFinish(true) is called.
 */
package tr.norbelor.trackernew.entities;

public class MessageEventStorys {
    private boolean isStoryOPFinish;

    public boolean isStoryOPFinish() {
        return this.isStoryOPFinish;
    }

    public void setStoryOPFinish(boolean isStoryOPFinish) {
        this.isStoryOPFinish = isStoryOPFinish;
    }
}
