/*
 * Binds MainActivity's view fields to views found by id in a source view hierarchy, and routes
 * clicks from six views to the activity's single click method. The constructor looks up each
 * required view and casts it to the field's type; ButterKnife's Utils throws if a view is missing
 * or of the wrong type, and the message names the field or method. The six clickable views are
 * kept in private fields so that unbind can detach their listeners later. unbind nulls every bound
 * field, removes the listeners and clears target, so it may run only once per binding.
 */
package tr.norbelor.trackernew.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.view.ChartWebView;

/**
 * Generic over T so a subclass of MainActivity can reuse this binding; every field and method
 * named on target must be reachable from this package.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * The bound activity, or null once unbind has run; unbind uses that null to detect a second
     * call.
     */
    protected T target;
    /**
     * These six hold the click-only views, kept only so that unbind can remove the listeners set
     * on them; no view is held here for plain field bindings.
     */
    private View viewSettings;
    private View viewTotalMedia;
    private View viewTotalTags;
    private View viewBestStory;
    private View viewBestPost;
    private View viewRefresh;

    /**
     * target is final because the anonymous listeners capture it; all lookups run on the caller's
     * thread during construction, so any missing view fails before the activity uses a field.
     */
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each view that gets a click listener, since those views need a plain View
        // reference as well as, in one case, a typed field.
        View view;
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.mIvProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIvProfile'", CircleImageView.class);
        target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
        // The settings icon is both a field and a click source, so it is found once as a plain
        // View and then cast; the description names both uses so a lookup failure points at
        // either.
        view = Utils.findRequiredView(source, R.id.iv_settings, "field 'mIVSettings' and method 'click'");
        target.mIVSettings = Utils.castView(view, R.id.iv_settings, "field 'mIVSettings'", ImageView.class);
        viewSettings = view;
        // DebouncingOnClickListener drops a click that comes right after one it has just handled,
        // so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each of the six listeners calls the same click(View), so the activity has to
                // tell the sources apart by the view passed in, such as by its id.
                target.click(v);
            }
        });
        target.mTVFollowersNum = Utils.findRequiredViewAsType(source, R.id.tv_followersnum, "field 'mTVFollowersNum'", TextView.class);
        target.mTVFollowingNum = Utils.findRequiredViewAsType(source, R.id.tv_followingnum, "field 'mTVFollowingNum'", TextView.class);
        target.mTVTotalMedia = Utils.findRequiredViewAsType(source, R.id.tv_total_media, "field 'mTVTotalMedia'", TextView.class);
        target.mTVTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'mTVTags'", TextView.class);
        // tv_followersNum here and tv_followersnum above differ only in letter case, so they are
        // two separate ids bound to two different fields.
        target.mTVFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followersNum, "field 'mTVFollowers'", TextView.class);
        target.mTVFollowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_follower_percent, "field 'mTVFollowerPercent'", TextView.class);
        target.mTvBlockerPercent = Utils.findRequiredViewAsType(source, R.id.tv_blocker_percent, "field 'mTvBlockerPercent'", TextView.class);
        target.mTvSecretPercent = Utils.findRequiredViewAsType(source, R.id.tv_secret_percent, "field 'mTvSecretPercent'", TextView.class);
        target.mTvGhostPercent = Utils.findRequiredViewAsType(source, R.id.tv_ghost_percent, "field 'mTvGhostPercent'", TextView.class);
        target.mTvLostFollowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_lost_follower_percent, "field 'mTvLostFollowerPercent'", TextView.class);
        target.mTvNewFollowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_new_follower_percent, "field 'mTvNewFollowerPercent'", TextView.class);
        target.mTvFollowerLost = Utils.findRequiredViewAsType(source, R.id.tv_follower_lost, "field 'mTvFollowerLost'", TextView.class);
        target.mTVFollowerNew = Utils.findRequiredViewAsType(source, R.id.tv_followernew, "field 'mTVFollowerNew'", TextView.class);
        target.mTVNonFollow = Utils.findRequiredViewAsType(source, R.id.tv_followme_back, "field 'mTVNonFollow'", TextView.class);
        target.mTVBlocks = Utils.findRequiredViewAsType(source, R.id.tv_blocker_num, "field 'mTVBlocks'", TextView.class);
        target.mTVSecrets = Utils.findRequiredViewAsType(source, R.id.tv_secret_follower_num, "field 'mTVSecrets'", TextView.class);
        target.mTVGhost = Utils.findRequiredViewAsType(source, R.id.tv_ghsot, "field 'mTVGhost'", TextView.class);
        target.mTVTaggedMe = Utils.findRequiredViewAsType(source, R.id.tv_taggedme_post, "field 'mTVTaggedMe'", TextView.class);
        target.mTVFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following_number, "field 'mTVFollowing'", TextView.class);
        target.mTVMutualFollow = Utils.findRequiredViewAsType(source, R.id.tv_mutual_follow, "field 'mTVMutualFollow'", TextView.class);
        target.mIViewer = Utils.findRequiredViewAsType(source, R.id.iv_viewer, "field 'mIViewer'", ImageView.class);
        target.mTVNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTVNoData'", TextView.class);
        target.rlFollowers = Utils.findRequiredViewAsType(source, R.id.rl_followers, "field 'rlFollowers'", RelativeLayout.class);
        target.rlBlockers = Utils.findRequiredViewAsType(source, R.id.rl_blockers, "field 'rlBlockers'", RelativeLayout.class);
        target.rlGhostFollowers = Utils.findRequiredViewAsType(source, R.id.rl_ghost_followers, "field 'rlGhostFollowers'", RelativeLayout.class);
        target.rlSecretFollowers = Utils.findRequiredViewAsType(source, R.id.rl_secret_followers, "field 'rlSecretFollowers'", RelativeLayout.class);
        target.rlFollowersLost = Utils.findRequiredViewAsType(source, R.id.rl_followers_lost, "field 'rlFollowersLost'", RelativeLayout.class);
        target.rlFollowersNew = Utils.findRequiredViewAsType(source, R.id.rl_followers_new, "field 'rlFollowersNew'", RelativeLayout.class);
        target.rlNonFollowMe = Utils.findRequiredViewAsType(source, R.id.rl_nonfollowme, "field 'rlNonFollowMe'", RelativeLayout.class);
        target.rlFollowing = Utils.findRequiredViewAsType(source, R.id.rl_following, "field 'rlFollowing'", RelativeLayout.class);
        target.rlMutualFollow = Utils.findRequiredViewAsType(source, R.id.rl_mutual_follow, "field 'rlMutualFollow'", RelativeLayout.class);
        target.rlTaggedMe = Utils.findRequiredViewAsType(source, R.id.rl_tagged_me, "field 'rlTaggedMe'", RelativeLayout.class);
        target.mImageVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mImageVideo'", ImageView.class);
        // Bound as a plain WebView, while the other chart fields below are cast to ChartWebView;
        // each field's type must accept the class named in its own lookup.
        target.chartSchedulePost = Utils.findRequiredViewAsType(source, R.id.chart_schedulepost, "field 'chartSchedulePost'", WebView.class);
        target.chartFollowers = Utils.findRequiredViewAsType(source, R.id.chart_followers, "field 'chartFollowers'", ChartWebView.class);
        target.chartMedia = Utils.findRequiredViewAsType(source, R.id.chart_media, "field 'chartMedia'", ChartWebView.class);
        target.chartBlocker = Utils.findRequiredViewAsType(source, R.id.chart_blocker, "field 'chartBlocker'", ChartWebView.class);
        target.chartSecret = Utils.findRequiredViewAsType(source, R.id.chart_secret, "field 'chartSecret'", ChartWebView.class);
        target.chartGhostFollowers = Utils.findRequiredViewAsType(source, R.id.chart_ghost_followers, "field 'chartGhostFollowers'", ChartWebView.class);
        target.chartLostFollower = Utils.findRequiredViewAsType(source, R.id.chart_lost_follower, "field 'chartLostFollower'", ChartWebView.class);
        target.chartNewFollower = Utils.findRequiredViewAsType(source, R.id.chart_new_follower, "field 'chartNewFollower'", ChartWebView.class);
        target.chartNoFollowMe = Utils.findRequiredViewAsType(source, R.id.chart_no_follow_me, "field 'chartNoFollowMe'", ChartWebView.class);
        target.chartFollowing = Utils.findRequiredViewAsType(source, R.id.chart_following, "field 'chartFollowing'", ChartWebView.class);
        target.chartMutual = Utils.findRequiredViewAsType(source, R.id.chart_mutual, "field 'chartMutual'", ChartWebView.class);
        target.chartTaggedMe = Utils.findRequiredViewAsType(source, R.id.chart_tagged_me, "field 'chartTaggedMe'", ChartWebView.class);
        target.mTVTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'mTVTag1'", TextView.class);
        target.mTVTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'mTVTag2'", TextView.class);
        target.mTVTag3 = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'mTVTag3'", TextView.class);
        target.mTVLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_likernum, "field 'mTVLikeNum'", TextView.class);
        target.mTVCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_commenternum, "field 'mTVCommentNum'", TextView.class);
        target.mImageViewPost = Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'mImageViewPost'", ImageView.class);
        target.mTVViewer = Utils.findRequiredViewAsType(source, R.id.tv_viewernum, "field 'mTVViewer'", TextView.class);
        target.mImageViewStory = Utils.findRequiredViewAsType(source, R.id.iv_story, "field 'mImageViewStory'", ImageView.class);
        target.mTVBestTime = Utils.findRequiredViewAsType(source, R.id.tv_best_time, "field 'mTVBestTime'", TextView.class);
        target.mIvBlockLock = Utils.findRequiredViewAsType(source, R.id.iv_blocker_lock, "field 'mIvBlockLock'", ImageView.class);
        target.mIvSecretLock = Utils.findRequiredViewAsType(source, R.id.iv_secret_lock, "field 'mIvSecretLock'", ImageView.class);
        target.mIvGhostLock = Utils.findRequiredViewAsType(source, R.id.iv_ghost_lock, "field 'mIvGhostLock'", ImageView.class);
        // From here on the views are found only for clicks: no field on target gets them, and this
        // binding holds the only reference.
        view = Utils.findRequiredView(source, R.id.rl_totalmedia, "method 'click'");
        viewTotalMedia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_total_tags, "method 'click'");
        viewTotalTags = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_best_story, "method 'click'");
        viewBestStory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_best_post, "method 'click'");
        viewBestPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Refresh is the last of the six click sources; every one of them needs a matching
        // setOnClickListener(null) in unbind.
        view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'click'");
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind, or one after target was cleared, fails here before any field is
        // touched.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling each bound field drops the activity's references to the views, so the activity
        // no longer keeps the view hierarchy alive after unbind.
        this.target.mAdView = null;
        this.target.mIvProfile = null;
        this.target.tvVip = null;
        this.target.mTVName = null;
        this.target.mIVSettings = null;
        this.target.mTVFollowersNum = null;
        this.target.mTVFollowingNum = null;
        this.target.mTVTotalMedia = null;
        this.target.mTVTags = null;
        this.target.mTVFollowers = null;
        this.target.mTVFollowerPercent = null;
        this.target.mTvBlockerPercent = null;
        this.target.mTvSecretPercent = null;
        this.target.mTvGhostPercent = null;
        this.target.mTvLostFollowerPercent = null;
        this.target.mTvNewFollowerPercent = null;
        this.target.mTvFollowerLost = null;
        this.target.mTVFollowerNew = null;
        this.target.mTVNonFollow = null;
        this.target.mTVBlocks = null;
        this.target.mTVSecrets = null;
        this.target.mTVGhost = null;
        this.target.mTVTaggedMe = null;
        this.target.mTVFollowing = null;
        this.target.mTVMutualFollow = null;
        this.target.mIViewer = null;
        this.target.mTVNoData = null;
        this.target.rlFollowers = null;
        this.target.rlBlockers = null;
        this.target.rlGhostFollowers = null;
        this.target.rlSecretFollowers = null;
        this.target.rlFollowersLost = null;
        this.target.rlFollowersNew = null;
        this.target.rlNonFollowMe = null;
        this.target.rlFollowing = null;
        this.target.rlMutualFollow = null;
        this.target.rlTaggedMe = null;
        this.target.mImageVideo = null;
        this.target.chartSchedulePost = null;
        this.target.chartFollowers = null;
        this.target.chartMedia = null;
        this.target.chartBlocker = null;
        this.target.chartSecret = null;
        this.target.chartGhostFollowers = null;
        this.target.chartLostFollower = null;
        this.target.chartNewFollower = null;
        this.target.chartNoFollowMe = null;
        this.target.chartFollowing = null;
        this.target.chartMutual = null;
        this.target.chartTaggedMe = null;
        this.target.mTVTag1 = null;
        this.target.mTVTag2 = null;
        this.target.mTVTag3 = null;
        this.target.mTVLikeNum = null;
        this.target.mTVCommentNum = null;
        this.target.mImageViewPost = null;
        this.target.mTVViewer = null;
        this.target.mImageViewStory = null;
        this.target.mTVBestTime = null;
        this.target.mIvBlockLock = null;
        this.target.mIvSecretLock = null;
        this.target.mIvGhostLock = null;

        // Each listener captures target, so detaching them removes the views' references back to
        // the activity; these six fields are only non-null between construction and unbind.
        this.viewSettings.setOnClickListener(null);
        this.viewSettings = null;
        this.viewTotalMedia.setOnClickListener(null);
        this.viewTotalMedia = null;
        this.viewTotalTags.setOnClickListener(null);
        this.viewTotalTags = null;
        this.viewBestStory.setOnClickListener(null);
        this.viewBestStory = null;
        this.viewBestPost.setOnClickListener(null);
        this.viewBestPost = null;
        this.viewRefresh.setOnClickListener(null);
        this.viewRefresh = null;

        // Cleared last, after all fields and listeners, so a later unbind throws at the guard
        // instead of running twice.
        this.target = null;
    }
}
