/*
 * Shows hashtags from stored posts in three orders across a pager. onCreate calls initViews to
 * wire the three order labels and the back icon and to highlight the label of the shown page. It
 * then calls loadTags, which reads posts from MediaDao, creates TagsUpdateHandler on the main
 * thread and starts TagsLoaderThread. The thread groups the posts by tag, writes three sorted
 * lists into the activity and signals the handler, which only then gives the pager an adapter over
 * those lists, so the pager stays empty until the loader has finished.
 */
package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.entities.TagsEntity;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.ui.fragment.TagsFragment;

public class TotalTagsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.vp_tags)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView mIVBack;
    @BindView(R.id.tv_most_used)
    TextView mTVMostUsed;
    @BindView(R.id.tv_most_recent)
    TextView mTVMostRecent;
    @BindView(R.id.tv_alphabetic)
    TextView mTVAlphabetic;
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.tv_total_tags)
    TextView mTVTotalTags;
    /**
     * Static, so it is shared by every instance; it is written in loadTags on the main thread and
     * read by the loader thread.
     */
    private static List<PostsResponse> allPosts;
    private TagsUpdateHandler tagsUpdateHandler;
    /**
     * Filled by the loader thread before its message is sent, and read by the pager adapter that
     * the handler installs.
     */
    private ArrayList<TagsEntity> mostUsedTags;
    private ArrayList<TagsEntity> recentTags;
    private ArrayList<TagsEntity> alphabeticTags;

    /**
     * The handler must be created before the thread starts, since the thread ends by sending
     * through it.
     */
    private void loadTags() {
        MediaDao dataStore = new MediaDao(this);
        allPosts = dataStore.getPosts();
        tagsUpdateHandler = new TagsUpdateHandler(this);
        new TagsLoaderThread(this).start();
    }

    @Override
    protected void initViews() {
        mTVTitle.setText("Total Tags");
        Intent intent = getIntent();
        String totalTags = intent.getStringExtra("extra");
        mTVTotalTags.setText(totalTags);
        mTVMostUsed.setOnClickListener(this);
        mTVMostRecent.setOnClickListener(this);
        mTVAlphabetic.setOnClickListener(this);
        mIVBack.setOnClickListener(this);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All three labels are reset to grey first, so only the selected page's label ends
                // up highlighted; a position above 2 leaves all three grey.
                mTVMostUsed.setTextColor(Color.parseColor("#D8D8D8"));
                mTVMostRecent.setTextColor(Color.parseColor("#D8D8D8"));
                mTVAlphabetic.setTextColor(Color.parseColor("#D8D8D8"));

                TextView textView = null;
                switch (position) {
                    case 0:
                        textView = mTVMostUsed;
                        break;
                    case 1:
                        textView = mTVMostRecent;
                        break;
                    case 2:
                        textView = mTVAlphabetic;
                        break;
                }
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#4DCAC2"));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_totaltags;
    }

    /**
     * Labels map to pages 0, 1 and 2 in the same order as the adapter's lists.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_most_used:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_most_recent:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_alphabetic:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before loadTags so the listeners are in place before the data arrives.
        initViews();
        loadTags();
    }

    /**
     * Weak reference, so a pending message does not keep a closed activity alive.
     */
    static class TagsUpdateHandler extends Handler {
        private WeakReference<TotalTagsActivity> activityRef;

        TagsUpdateHandler(TotalTagsActivity activity) {
            activityRef = new WeakReference<TotalTagsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final TotalTagsActivity activity = activityRef.get();
            // The activity may be gone by the time the lists are ready.
            if (activity == null) return;
            activity.mViewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    ArrayList<TagsEntity> list = null;
                    switch (position) {
                        case 0:
                            list = activity.mostUsedTags;
                            break;
                        case 1:
                            list = activity.recentTags;
                            break;
                        case 2:
                            list = activity.alphabeticTags;
                            break;
                    }
                    return new TagsFragment(list);
                }

                @Override
                public int getCount() {
                    // Fixed at three pages, matching the three lists and the three order labels.
                    return 3;
                }
            });
        }
    }

    /**
     * Does the grouping and sorting off the main thread.
     */
    static class TagsLoaderThread extends Thread {
        private WeakReference<TotalTagsActivity> activityRef;

        TagsLoaderThread(TotalTagsActivity activity) {
            activityRef = new WeakReference<TotalTagsActivity>(activity);
        }

        @Override
        public void run() {
            super.run();
            TotalTagsActivity activity = activityRef.get();
            // Reads the static allPosts set in loadTags; each of the three sorts works from the
            // same tag map.
            Map<String, LinkedHashSet<Post>> map = AnalyzeHelper.getInstance().groupPostsByTag(allPosts);
            activity.mostUsedTags = AnalyzeHelper.getInstance().getTagsSortedByCount(map);
            activity.recentTags = AnalyzeHelper.getInstance().getMostRecentTags(map);
            activity.alphabeticTags = AnalyzeHelper.getInstance().sortTagsByFirstLetter(map);
            // Sent only after all three lists are assigned, so the handler never sees a partly
            // filled set.
            activity.tagsUpdateHandler.sendEmptyMessage(0);
        }
    }
}
