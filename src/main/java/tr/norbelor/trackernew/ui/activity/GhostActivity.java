/*
 * Fills SecretActivity's fields in the constructor, before any lifecycle method reads them: the
 * title, the first tab label, the chart name and the three ghost-follower categories.
 */
package tr.norbelor.trackernew.ui.activity;

import tr.norbelor.trackernew.ui.fragment.FollowerFragment;

/**
 * SecretActivity's screen over the ghost follower pages and the ghost_followers_chart history.
 */
public class GhostActivity extends SecretActivity {

    public GhostActivity() {
        title = "Ghost Followers";
        firstTab = "Ghost";
        chartName = "ghost_followers_chart";
        categories = new String[] {FollowerFragment.ghostTag, FollowerFragment.newAddGhostTag,
                FollowerFragment.lostGhostTag};
    }
}
