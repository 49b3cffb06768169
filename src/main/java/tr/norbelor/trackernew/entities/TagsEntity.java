/*
 * Immutable pair of tag text and post count, set once in the constructor and displayed by
 * TagsAdapter.
 */
package tr.norbelor.trackernew.entities;

/**
 * A hashtag and how many posts use it.
 */
public class TagsEntity {
    private String tag;
    private int count;

    public TagsEntity(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
