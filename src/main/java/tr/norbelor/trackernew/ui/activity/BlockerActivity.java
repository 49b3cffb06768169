/*
 * Fills SecretActivity's fields in the constructor, before any lifecycle method reads them: the
 * title, the first tab label, the chart name and the three blocker categories.
 */
package tr.norbelor.trackernew.ui.activity;

import tr.norbelor.trackernew.ui.fragment.FollowerFragment;

/**
 * SecretActivity's screen over the blocker pages and the blocker_chart history.
 */
public class BlockerActivity extends SecretActivity {

    public BlockerActivity() {
        title = "Blockers";
        firstTab = "Blocker";
        chartName = "blocker_chart";
        categories = new String[] {FollowerFragment.blockerTag, FollowerFragment.newAddBlockerTag,
                FollowerFragment.lostBlockerTag};
    }
}
