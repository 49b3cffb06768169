/*
 * Drives the main dashboard screen, which shows account totals, the best post, the top story and
 * seven-day charts for followers, following, mutual follows, non-followers, new and lost
 * followers, blockers, ghost and secret followers and tagged posts. initViews calls initData,
 * which sets up billing, the preference stores, access (a VIP subscription or a two-day unlock
 * after rating), ads and the charts drawn from stored history, and then starts RequestAllData.
 * While the activity is started, the @Subscribe handlers react to MessageEvent objects on the
 * EventBus. They compute user lists through AnalyzeHelper, save them as JSON in AnalyzeRepository,
 * record the current count in ChartStore, redraw the chart with loadChart and compare counts with
 * the previous run held in analysisSizePrefs. refreshRunnable moves a progress dialog forward one
 * step each time a loading stage reports.
 */
package tr.norbelor.trackernew.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.cache.AnalyzeRepository;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.cache.UserInfoDao;
import tr.norbelor.trackernew.analysis.AnalysisHelper;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.image.ImageLoader;
import tr.norbelor.trackernew.image.RewardVideoHelper;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.image.ToastHelper;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.MessageEvent;
import tr.norbelor.trackernew.entities.MessageEventFollowersOP;
import tr.norbelor.trackernew.entities.MessageEventPost;
import tr.norbelor.trackernew.entities.MessageEventStorys;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;
import tr.norbelor.trackernew.util.AppUtils;
import tr.norbelor.trackernew.util.EventLogger;
import tr.norbelor.trackernew.util.PublicKeyProvider;
import tr.norbelor.trackernew.util.RoundedCornersTransformation;
import tr.norbelor.trackernew.util.SimpleDate;
import tr.norbelor.trackernew.util.StringUtils;
import tr.norbelor.trackernew.util.Weekday;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.server.bean.AppInfo;
import tr.norbelor.trackernew.server.bean.Iap;
import tr.norbelor.trackernew.ui.activity.request.RequestAllData;
import tr.norbelor.trackernew.ui.dialog.ContentDialog;
import tr.norbelor.trackernew.ui.dialog.refreshdialog.RefreshDialog;
import tr.norbelor.trackernew.view.ChartWebView;

/**
 * Handles the dashboard rows through View.OnClickListener and receives the BillingProcessor
 * callbacks, all of which are empty; subscription state is queried on demand by isVip instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {


    @BindView(R.id.iv_settings)
    ImageView mIVSettings;
    @BindView(R.id.iv_profile)
    CircleImageView mIvProfile;
    @BindView(R.id.tv_best_time)
    TextView mTVBestTime;
    @BindView(R.id.tv_followersNum)
    TextView mTVFollowers;
    @BindView(R.id.tv_following_number)
    TextView mTVFollowing;
    @BindView(R.id.tv_name)
    TextView mTVName;
    @BindView(R.id.tv_commenternum)
    TextView mTVCommentNum;
    @BindView(R.id.tv_likernum)
    TextView mTVLikeNum;
    @BindView(R.id.tv_followersnum)
    TextView mTVFollowersNum;
    @BindView(R.id.tv_followingnum)
    TextView mTVFollowingNum;
    @BindView(R.id.tv_total_media)
    TextView mTVTotalMedia;
    @BindView(R.id.tv_tags)
    TextView mTVTags;
    @BindView(R.id.tv_tag1)
    TextView mTVTag1;
    @BindView(R.id.tv_tag2)
    TextView mTVTag2;
    @BindView(R.id.tv_tag3)
    TextView mTVTag3;
    @BindView(R.id.tv_no_data)
    TextView mTVNoData;
    @BindView(R.id.iv_post)
    ImageView mImageViewPost;
    @BindView(R.id.iv_viewer)
    ImageView mIViewer;
    @BindView(R.id.tv_viewernum)
    TextView mTVViewer;
    @BindView(R.id.iv_story)
    ImageView mImageViewStory;
    @BindView(R.id.chart_followers)
    ChartWebView chartFollowers;
    @BindView(R.id.chart_media)
    ChartWebView chartMedia;
    @BindView(R.id.chart_blocker)
    ChartWebView chartBlocker;
    @BindView(R.id.chart_schedulepost)
    WebView chartSchedulePost;
    @BindView(R.id.chart_secret)
    ChartWebView chartSecret;
    @BindView(R.id.iv_ghost_lock)
    ImageView mIvGhostLock;
    @BindView(R.id.chart_ghost_followers)
    ChartWebView chartGhostFollowers;
    @BindView(R.id.chart_lost_follower)
    ChartWebView chartLostFollower;
    @BindView(R.id.chart_new_follower)
    ChartWebView chartNewFollower;
    @BindView(R.id.chart_no_follow_me)
    ChartWebView chartNoFollowMe;
    @BindView(R.id.chart_following)
    ChartWebView chartFollowing;
    @BindView(R.id.chart_mutual)
    ChartWebView chartMutual;
    @BindView(R.id.chart_tagged_me)
    ChartWebView chartTaggedMe;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_follower_percent)
    TextView mTVFollowerPercent;
    @BindView(R.id.tv_followernew)
    TextView mTVFollowerNew;
    @BindView(R.id.tv_follower_lost)
    TextView mTvFollowerLost;
    @BindView(R.id.tv_blocker_percent)
    TextView mTvBlockerPercent;
    @BindView(R.id.iv_blocker_lock)
    ImageView mIvBlockLock;
    @BindView(R.id.iv_secret_lock)
    ImageView mIvSecretLock;
    @BindView(R.id.tv_secret_percent)
    TextView mTvSecretPercent;
    @BindView(R.id.tv_ghost_percent)
    TextView mTvGhostPercent;
    @BindView(R.id.tv_new_follower_percent)
    TextView mTvNewFollowerPercent;
    @BindView(R.id.tv_lost_follower_percent)
    TextView mTvLostFollowerPercent;
    @BindView(R.id.tv_mutual_follow)
    TextView mTVMutualFollow;
    @BindView(R.id.tv_followme_back)
    TextView mTVNonFollow;
    @BindView(R.id.tv_blocker_num)
    TextView mTVBlocks;
    @BindView(R.id.tv_taggedme_post)
    TextView mTVTaggedMe;
    @BindView(R.id.tv_ghsot)
    TextView mTVGhost;
    @BindView(R.id.tv_secret_follower_num)
    TextView mTVSecrets;
    @BindView(R.id.iv_video)
    ImageView mImageVideo;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.rl_followers)
    RelativeLayout rlFollowers;
    @BindView(R.id.rl_blockers)
    RelativeLayout rlBlockers;
    @BindView(R.id.rl_secret_followers)
    RelativeLayout rlSecretFollowers;
    @BindView(R.id.rl_ghost_followers)
    RelativeLayout rlGhostFollowers;
    @BindView(R.id.rl_followers_lost)
    RelativeLayout rlFollowersLost;
    @BindView(R.id.rl_followers_new)
    RelativeLayout rlFollowersNew;
    @BindView(R.id.rl_nonfollowme)
    RelativeLayout rlNonFollowMe;
    @BindView(R.id.rl_following)
    RelativeLayout rlFollowing;
    @BindView(R.id.rl_mutual_follow)
    RelativeLayout rlMutualFollow;
    @BindView(R.id.rl_tagged_me)
    RelativeLayout rlTaggedMe;
    /**
     * Receives each analysed user list as JSON under a string key such as "blockers" or
     * "mutualfollowers"; initData creates it if it is not yet set.
     */
    private AnalyzeRepository dataStore;
    /**
     * saveValue records a count with a timestamp under a chart key such as "blocker_chart", and
     * buildHistory(key, 7) returns the data string for a seven-day chart; setupCharts replaces the
     * instance that initData creates.
     */
    private ChartStore chartStore;

    /**
     * Created when the activity is constructed, so it posts to that thread's looper; it carries
     * the refresh steps, the delayed rewarded-ad show and the dialog dismissal, and onDestroy
     * clears all of them.
     */
    private Handler handler = new Handler();
    /**
     * Created in initData and released in onDestroy; isVip asks it for owned subscriptions on
     * every call.
     */
    private BillingProcessor billingProcessor;

    /**
     * With "_" and the user ID appended, names the preference that holds the time in milliseconds
     * when onResume granted the rating unlock; initData treats access as expired two days after
     * that time.
     */
    private static String subscribeTimeKey = "subscibe_time";
    /**
     * Name of the MmkvPreferences store that holds both the unlock time and the rate-us time.
     */
    private static String userInfoKey = "userinfo";
    /**
     * With "_" and the user ID appended, holds the time the store was opened from the rate dialog,
     * or 0 once onResume has consumed it.
     */
    private static String rateUsTimeKey = "rateus_time";
    /**
     * Taken from the session's user info in initData; it keeps the preference keys separate per
     * account.
     */
    private Long userId;
    /**
     * Keeps the counts from the previous analysis under keys such as "ago_block_analys_size", so
     * each handler can show the change through percentChange before it overwrites them.
     */
    private MmkvPreferences analysisSizePrefs;
    private MmkvPreferences userPrefs;
    /**
     * Filled from the app info's IAP entries whose getCo() is 1, 6 or 12; each stays null when
     * there is no app info or no matching entry, and isVip checks all three.
     */
    private String yearlyProductId = null, sixMonthProductId = null, monthlyProductId = null;

    /**
     * True while the two-day unlock is active or the user is VIP; the three gated rows in onClick
     * open their screens when this or isVip() is true.
     */
    private boolean hasAccess;
    private MmkvPreferences subscribePrefs;
    /**
     * Makes the follower block of the MessageEventFollowersOP handler run once per load; the
     * refresh button resets it.
     */
    private boolean followersLoaded = false;
    /**
     * Passed to every show call of the refresh dialog; startRefresh sets it to true.
     */
    private boolean shouldAnimate = true;

    /**
     * Formats the change from prev to current as a percentage with one decimal. Both 0 gives
     * "0.0%", prev 0 alone gives "100.0%", current 0 with a positive prev gives "0.0%", and a
     * negative prev, or a negative current with a positive prev, gives an empty string. Example:
     * prev 4 and current 5 give 5/4 - 1 = 0.25, then 250 / 10 = 25.0, so "25.0%"; prev 3 and
     * current 2 give -0.333, then -333, so "-33.3%". Int counts widen to long at the call.
     */
    private String percentChange(long prev, long current) {
        if (prev == 0 && current == 0) {
            return "0.0%";
        } else if (prev == 0) {
            return "100.0%";
        } else if (prev > 0 && current >= 0) {
            if (current == 0) {
                return "0.0%";
            } else {
                float change = (current / ((float) prev)) - 1.0f;
                // The long cast truncates toward zero, so only one decimal of the percentage
                // survives; for example 0.2567 becomes 256 and then 25.6.
                float percent = ((long) (change * 1000)) / 10.0f;
                return "" + percent + "%";
            }
        }
        return "";
    }

    /**
     * Turns a map of key to count into the two data strings that loadChart needs and draws them on
     * chartWeb. A map with fewer than seven keys is padded in place, so the caller's map must
     * accept put; a map with more than seven keys is plotted in full. Keys are wrapped in single
     * quotes, and List.toString gives strings like "['a', 'b']" and "[3, 0]".
     */
    private void fillChart(Map<String, Integer> statusMap, ChartWebView chartWeb) {
        List<String> days = new ArrayList<>();
        List<String> datas = new ArrayList<>();

        if (statusMap.keySet().size() < 7) {
            // Pad with empty days so the chart always shows a week
            int size = statusMap.keySet().size();
            for (int i = 0; i < 7 - size; i++) {
                // Padding keys are "0000", "0001" and so on, each with a count of 0; a map with
                // five keys gets two of them, which makes seven points.
                statusMap.put("000" + i, 0);
            }
        }

        List<String> daysArray = new ArrayList<>(statusMap.keySet());

        // Padded or not, the keys are walked backwards, so the oldest day is plotted first.
        for (int i = daysArray.size() - 1; i >= 0; i--) {
            String date = daysArray.get(i);
            days.add("\'" + date + "\'");
            datas.add(String.valueOf(statusMap.get(date)));
        }

        String daysStr = days.toString();
        String datasStr = datas.toString();
        loadChart(chartWeb, daysStr, datasStr, "");
    }

    /**
     * Number of refresh steps shown so far, from 0 to 7; refreshRunnable increments it and resets
     * it to 0 when it shows "Finish".
     */
    private int refreshCount = 0;
    /**
     * Created by initRefreshDialog when the refresh button is tapped, or lazily by refreshRunnable
     * when a loading stage reports before any dialog exists.
     */
    private RefreshDialog refreshDialog;
    /**
     * Set first in initViews, because both refresh dialog builders read it.
     */
    private Context context;
    private String logTag = "MainActivity";

    /**
     * Configures a WebView for a chart and loads the HTML that ChartHtmlBuilder builds from the
     * x-axis labels and y values. The page comes from the string with a null base URL, not from a
     * URL. The client installed afterwards reloads that same string whenever an error callback
     * fires; the html local is captured by the anonymous class, so it has to stay effectively
     * final.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadChart(WebView webView, String xDays, String yData, String title) {
        // #00000000 has zero alpha, so the layout behind the chart shows through.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript is turned on for the page that ChartHtmlBuilder produces; the @SuppressLint
        // on the method silences the lint warning for this call.
        webSettings.setJavaScriptEnabled(true);

        String html = ChartHtmlBuilder.buildChartHtml(xDays, yData, title);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // Each call installs a new client and replaces the one set by the previous load of this
        // view.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Reloads the captured HTML after a failed resource request, which redraws the
                // chart from the same data.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // WebViewClient's default handling cancels the request that hit the SSL error, and
                // then the chart HTML is loaded again.
                super.onReceivedSslError(view, handler, error);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Gives ten of the chart views a fully transparent background; loadChart also sets the same
     * colour on each view it loads, chartFollowing included.
     */
    private void setChartBackgrounds() {
        chartFollowers.setBackgroundColor(Color.parseColor("#00000000"));
        chartMedia.setBackgroundColor(Color.parseColor("#00000000"));
        chartBlocker.setBackgroundColor(Color.parseColor("#00000000"));
        chartSecret.setBackgroundColor(Color.parseColor("#00000000"));
        chartGhostFollowers.setBackgroundColor(Color.parseColor("#00000000"));
        chartLostFollower.setBackgroundColor(Color.parseColor("#00000000"));
        chartNewFollower.setBackgroundColor(Color.parseColor("#00000000"));
        chartNoFollowMe.setBackgroundColor(Color.parseColor("#00000000"));
        chartMutual.setBackgroundColor(Color.parseColor("#00000000"));
        chartTaggedMe.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Called from initViews; it prepares what the screen reads later: billing, the preference
     * stores, the user ID, the access state and lock icons, the product IDs, the data stores, the
     * banner and rewarded ads and the initial charts, and then it starts loading with
     * RequestAllData. The lock icons and tvVip must already be bound, and the rewarded ad set here
     * is used by onPause, onResume and onDestroy.
     */
    private void initData() {
        // The key from PublicKeyProvider goes to BillingProcessor, and this activity receives its
        // callbacks as the IBillingHandler.
        billingProcessor = new BillingProcessor(this, PublicKeyProvider.getPublicKey(), this);
        billingProcessor.initialize();
        // "ago_analys_size" holds the previous counts for the percentages, and userInfoKey holds
        // the rate and unlock times.
        analysisSizePrefs = new MmkvPreferences(this, "ago_analys_size");
        userPrefs = new MmkvPreferences(this, userInfoKey);
        subscribePrefs = new MmkvPreferences(this, "google_subscribe");

        // The session's user info supplies the user ID for the preference keys and the app info
        // with the rating and IAP settings.
        InstaUserInfo instaUserInfo = UserSessionManager.getInstance().getUserInfo(this);
        userId = instaUserInfo.getUserid();
        AppInfo appInfo = null;
        // 0 means that no rating unlock was ever granted for this user; onResume writes a non-zero
        // time here.
        long subTime = (long) userPrefs.get(subscribeTimeKey + "_" + userId, 0l);
        if (instaUserInfo.getData().getAppinfo() != null) {
            appInfo = instaUserInfo.getData().getAppinfo();
            // With a stored unlock time the window is checked; without one, the rating prompt may
            // be shown instead.
            if (subTime != 0) {
                // Unlocked features stay available for two days
                if (System.currentTimeMillis() > subTime + 2 * 24 * 60 * 60 * 1000) {
                    hasAccess = false;
                } else {
                    mIvBlockLock.setVisibility(View.GONE);
                    mIvSecretLock.setVisibility(View.GONE);
                    mIvGhostLock.setVisibility(View.GONE);
                    hasAccess = true;
                }
            } else {
                // The rate dialog appears only for a user with no recorded unlock who is not VIP
                // and whose app info asks for a rating and is not marked business.
                boolean vip = isVip();
                if (!vip && appInfo.isNeedRate() && !appInfo.isBusiness()) {
                    showRateDialog();
                }
            }

            // Entries whose getCo() is 1, 6 or 12 fill the monthly, six-month and yearly fields;
            // other values are ignored, and a repeated value keeps the last product ID.
            List<Iap> iaps = appInfo.getIap();
            for (Iap iap : iaps) {
                if (iap.getCo() == 1) {
                    monthlyProductId = iap.getProductId();
                } else if (iap.getCo() == 6) {
                    sixMonthProductId = iap.getProductId();
                } else if (iap.getCo() == 12) {
                    yearlyProductId = iap.getProductId();
                }
            }
        }

        // A VIP subscription hides the locks and grants access whatever the unlock window check
        // above decided.
        if (isVip()) {
            tvVip.setText("VIP");
            mIvBlockLock.setVisibility(View.GONE);
            mIvSecretLock.setVisibility(View.GONE);
            mIvGhostLock.setVisibility(View.GONE);
            hasAccess = true;
        } else {
            tvVip.setText("Free");
        }

        // Both stores are created only if not yet set, so a second call keeps the existing
        // instances.
        if (dataStore == null) {
            dataStore = new AnalyzeRepository(MainActivity.this);
        }

        if (chartStore == null) {
            chartStore = new ChartStore(MainActivity.this);
        }

        // Loads the banner; its listener only logs success or failure.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                EventLogger.logScreen(logTag, "onAdFailedToLoad: ");

            }

            @Override
            public void onAdLoaded() {
                EventLogger.logScreen(logTag, "onAdLoaded: ");
            }
        });

        // setupCharts draws the stored history before RequestAllData starts, so the charts show
        // the last saved values until the handlers redraw them; the refresh button in click starts
        // the same loader again.
        initRewardedAd();
        setupCharts();
        new RequestAllData(this, this).start();
    }

    /**
     * onPause, onResume and onDestroy call it with no null check, so initRewardedAd must have run
     * before them.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Registers a listener that only logs load success and failure, keeps the helper's
     * RewardedVideoAd in the field and schedules its display.
     */
    private void initRewardedAd() {
        RewardVideoHelper.initRewardedVideo(this, new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                EventLogger.logScreen(logTag, "onRewardedVideoAdLoaded: ");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int p0) {
                EventLogger.logScreen(logTag, "onRewardedVideoAdFailedToLoad: ");
            }
        });

        rewardedVideoAd = RewardVideoHelper.getRewardedVideoAd();

        // Shows the rewarded video one minute later if it has loaded by then, unless onDestroy
        // has cleared the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check asks the helper again rather than the field; an ad that has not loaded
                // within the minute is never shown from here.
                if (RewardVideoHelper.getRewardedVideoAd().isLoaded()) {
                    rewardedVideoAd.show();
                }
            }
        }, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Shows the rate-us dialog, whose two buttons share one listener. Tapping rate opens the app's
     * store page through AppUtils and records the current time under the rate-us key; onResume
     * later turns that time into the two-day unlock.
     */
    private void showRateDialog() {
        final ContentDialog dialog = new ContentDialog(this, R.layout.dialog_rate_us);
        dialog.show();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    // This case has no break, so after recording the time it falls into the cancel
                    // case and dismisses the dialog as well.
                    case R.id.tv_rate_us:
                        AppUtils.openAppInStore(MainActivity.this);
                        userPrefs.put(rateUsTimeKey + "_" + userId, System.currentTimeMillis());
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        dialog.findViewById(R.id.tv_rate_us).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);

    }

    /**
     * Draws every chart except the media one from stored data and attaches the click listeners.
     * The x labels come from getRecentDays(7). Followers and tagged posts use FollowerTaskStore
     * and TagCache, not the histories their handlers write; the other charts use ChartStore
     * histories under the same keys that the event handlers write.
     */
    private void setupCharts() {
        String dayData = ChartHtmlBuilder.getRecentDays(7);
        String followerData = new FollowerTaskStore(this).buildDailyCounts(7);
        // Replaces the ChartStore that initData created, so every later call goes to this
        // instance.
        chartStore = new ChartStore(this);
        String blockData = chartStore.buildHistory("blocker_chart", 7);
        String hiddenData = chartStore.buildHistory("secret_chart", 7);
        String ghostData = chartStore.buildHistory("ghost_followers_chart", 7);
        String lostData = chartStore.buildHistory("followers_lost_chart", 7);
        String gainedData = chartStore.buildHistory("new_followers_chart", 7);
        String noFollowBackData = chartStore.buildHistory("not_follow_me_back_chart", 7);
        String followingData = chartStore.buildHistory("all_following_chart", 7);
        String mutualData = chartStore.buildHistory("mutual_follow_chart", 7);
        String taggedData = new TagCache(this).getRecentTagCounts(7);

        loadChart(chartFollowers, dayData, followerData, "");
        chartFollowers.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MainActivity.this, FollowerActivity.class);
                startActivity(intent);
            }
        });

        // chartMedia only gets a click listener here; the media block of the MessageEventPost
        // handler draws its data through fillChart.
        chartMedia.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MainActivity.this, TotalMediaActivity.class);
                startActivity(intent);
            }
        });

        loadChart(chartBlocker, dayData, blockData, "");
        // The blocker, secret and ghost charts forward to onClick with their row view, so a tap on
        // the chart goes through the same VIP or access check as a tap on the row.
        chartBlocker.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                MainActivity.this.onClick(findViewById(R.id.rl_blockers));
            }
        });

        loadChart(chartSecret, dayData, hiddenData, "");
        chartSecret.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                MainActivity.this.onClick(findViewById(R.id.rl_secret_followers));
            }
        });

        loadChart(chartGhostFollowers, dayData, ghostData, "");
        chartGhostFollowers.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                MainActivity.this.onClick(findViewById(R.id.rl_ghost_followers));
            }
        });

        loadChart(chartLostFollower, dayData, lostData, "");
        chartLostFollower.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                // Pager index 2 on FollowerActivity is the same value the lost-followers row uses
                // in onClick, and index 1 below is the one the new-followers row uses.
                Intent launchFollowerLost = new Intent(MainActivity.this, FollowerActivity.class);
                launchFollowerLost.putExtra(FollowerActivity.EXTRA_SHOW_PAGER, 2);
                startActivity(launchFollowerLost);
            }
        });

        loadChart(chartNewFollower, dayData, gainedData, "");
        chartNewFollower.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent launchFollowerNew = new Intent(MainActivity.this, FollowerActivity.class);
                launchFollowerNew.putExtra(FollowerActivity.EXTRA_SHOW_PAGER, 1);
                startActivity(launchFollowerNew);
            }
        });

        loadChart(chartNoFollowMe, dayData, noFollowBackData, "");
        chartNoFollowMe.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                // Pager index 3 on FollowingActivity, the same value the non-follow-back row uses.
                Intent launchNonFollowback = new Intent(MainActivity.this, FollowingActivity.class);
                launchNonFollowback.putExtra(FollowingActivity.EXTRA_SHOW_PAGER, 3);
                startActivity(launchNonFollowback);
            }
        });

        loadChart(chartFollowing, dayData, followingData, "");
        chartFollowing.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent launchFollowing = new Intent(MainActivity.this, FollowingActivity.class);
                startActivity(launchFollowing);
            }
        });

        loadChart(chartMutual, dayData, mutualData, "");
        chartMutual.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent launchMutual = new Intent(MainActivity.this, MutualActivity.class);
                startActivity(launchMutual);
            }
        });

        loadChart(chartTaggedMe, dayData, taggedData, "");
        chartTaggedMe.setOnClick(new ChartWebView.ClickListener() {
            @Override
            public void onClick() {
                Intent launchTaggedMe = new Intent(MainActivity.this, TaggedMeActivity.class);
                startActivity(launchTaggedMe);
            }
        });
    }

    /**
     * Sets up the screen. context is set first because the refresh dialog builders read it, then
     * initData runs, then come the chart backgrounds and the listeners that route rows to onClick.
     */
    @Override
    protected void initViews() {
        context = this;
        initData();
        setChartBackgrounds();

        // Ten rows and the VIP label share this activity's onClick.
        rlFollowers.setOnClickListener(this);
        rlBlockers.setOnClickListener(this);
        rlSecretFollowers.setOnClickListener(this);
        rlGhostFollowers.setOnClickListener(this);
        rlFollowersLost.setOnClickListener(this);
        rlFollowersNew.setOnClickListener(this);
        rlNonFollowMe.setOnClickListener(this);
        rlFollowing.setOnClickListener(this);
        rlMutualFollow.setOnClickListener(this);
        rlTaggedMe.setOnClickListener(this);
        tvVip.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Flattens the items of every stored tag response into one list of posts, counts them by day
     * with ChartHtmlBuilder and draws the result on chartTaggedMe in place of the TagCache counts
     * that setupCharts used.
     */
    public void loadTaggedMedia() {
        List<UserTagsResponse> tags = new TagCache(this).loadNewTags();
        ArrayList<Post> posts = new ArrayList<>();
        for (UserTagsResponse tag : tags) {
            posts.addAll(tag.getItems());
        }

        fillChart(ChartHtmlBuilder.countPostsByDay(posts), chartTaggedMe);
    }

    /**
     * Billing results go to BillingProcessor first, and only results it does not handle reach the
     * superclass. The result code 1 check runs afterwards whatever the billing processor did.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            // The boolean extra "subscribe_success_falg" defaults to false when it is absent; only
            // the label changes here, and the lock icons and hasAccess keep their values.
            boolean hasSubScribe = data.getBooleanExtra("subscribe_success_falg", false);
            if (hasSubScribe) {
                tvVip.setText("VIP");
            }
        }
    }

    /**
     * Routes the dashboard rows and the VIP label to their screens. The blocker, secret and ghost
     * rows are gated: with isVip() or hasAccess the feature screen opens, otherwise
     * SubscribeActivity opens with an "activity_tag" that names the feature. Views with other IDs
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.rl_followers:
                intent = new Intent(this, FollowerActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_blockers:
                // isVip() runs first and reloads owned purchases on every tap; hasAccess is read
                // only when isVip() returns false.
                if (isVip() || hasAccess) {
                    intent = new Intent(this, BlockerActivity.class);
                } else {
                    intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("activity_tag", "blocker");
                }
                startActivity(intent);

                break;

            case R.id.rl_secret_followers:
                if (isVip() || hasAccess) {
                    intent = new Intent(this, SecretActivity.class);
                } else {
                    intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("activity_tag", "secret");
                }
                startActivity(intent);
                break;

            case R.id.rl_ghost_followers:
                if (isVip() || hasAccess) {
                    intent = new Intent(this, GhostActivity.class);
                } else {
                    intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("activity_tag", "ghost");
                }
                startActivity(intent);
                break;

            case R.id.rl_followers_lost:
                intent = new Intent(this, FollowerActivity.class);
                intent.putExtra(FollowerActivity.EXTRA_SHOW_PAGER, 2);
                startActivity(intent);
                break;

            case R.id.rl_followers_new:
                intent = new Intent(this, FollowerActivity.class);
                intent.putExtra(FollowerActivity.EXTRA_SHOW_PAGER, 1);
                startActivity(intent);
                break;

            case R.id.rl_nonfollowme:
                intent = new Intent(this, FollowingActivity.class);
                intent.putExtra(FollowingActivity.EXTRA_SHOW_PAGER, 3);
                startActivity(intent);
                break;

            case R.id.rl_following:
                intent = new Intent(this, FollowingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_mutual_follow:
                intent = new Intent(this, MutualActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_tagged_me:
                intent = new Intent(this, TaggedMeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_vip:
                intent = new Intent(this, SubscribeActivity.class);
                intent.putExtra("activity_tag", "main");
                // Started for a result; onActivityResult reads the subscription extra from any
                // result whose code is 1.
                startActivityForResult(intent, 1);
                break;
        }
    }


    /**
     * Handles the ButterKnife-bound header and summary rows. Each case either acts itself and
     * clears shouldLaunch, or picks a target activity and an extras string. launch is called only
     * when a target was chosen and shouldLaunch is still true.
     */
    @OnClick({R.id.iv_refresh, R.id.iv_settings, R.id.rl_totalmedia, R.id.rl_best_post, R.id.rl_best_story, R.id.rl_total_tags})
    void click(View view) {
        Class<? extends Activity> targetActivity = null;
        boolean shouldLaunch = true;
        String intentExtras = "";

        switch (view.getId()) {
            case R.id.iv_refresh:
                // Resetting followersLoaded lets the follower block of the MessageEventFollowersOP
                // handler run again for the new results.
                followersLoaded = false;
                new RequestAllData(this, this).start();
                // The dialog is created before startRefresh shows the first step, so
                // refreshRunnable reuses it and does not build another.
                initRefreshDialog();
                startRefresh();
                shouldLaunch = false;
                break;

            case R.id.iv_settings:
                shouldLaunch = false;
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                break;


            case R.id.rl_total_tags:

                // The tag row opens only when the tag count label is neither empty nor "0"; the
                // trimmed label text is passed on as the extras string.
                if (StringUtils.isNotEmpty(mTVTags.getText().toString().trim()) && !StringUtils.isEqual("0", mTVTags.getText().toString().trim())) {
                    targetActivity = TotalTagsActivity.class;
                    intentExtras = mTVTags.getText().toString().trim();

                } else {
                    shouldLaunch = false;
                    ToastHelper.showToast(this, "no data");
                }
                break;


            case R.id.rl_totalmedia:
                // Unlike the tag row, a "0" media count still opens TotalMediaActivity; only an
                // empty label shows the toast.
                if (StringUtils.isNotEmpty(mTVTotalMedia.getText().toString().trim())) {
                    targetActivity = TotalMediaActivity.class;
                    intentExtras = mTVTotalMedia.getText().toString().trim();

                } else {
                    ToastHelper.showToast(MainActivity.this, "no data");
                    shouldLaunch = false;
                }
                break;


            case R.id.rl_best_post:
                targetActivity = TotalMediaActivity.class;
                // The best-post row opens TotalMediaActivity with "best" as the extras string and
                // checks no data first.
                intentExtras = "best";
                break;

            case R.id.rl_best_story:
                // The MessageEventStorys handler hides the no-data label once a story item exists;
                // while the label is visible, the tap does nothing and shows no toast.
                if (mTVNoData.getVisibility() == View.GONE) {
                    targetActivity = BestStoryActivity.class;
                } else {
                    shouldLaunch = false;
                }
                break;
        }

        if (shouldLaunch && targetActivity != null) {
            launch(this, targetActivity, intentExtras);
        }
    }

    private void initRefreshDialog() {
        // Builds a style-1 refresh dialog from the stored context; refreshRunnable then shows it
        // step by step.
        refreshDialog = new RefreshDialog.RefreshDialogBuilder(context).setStyle(1).create();
    }

    /**
     * Posts the first step at once; later steps come from the event handlers, each of which posts
     * refreshRunnable after 500 ms.
     */
    private void startRefresh() {
        shouldAnimate = true;
        handler.post(refreshRunnable);
    }

    // Advances the refresh progress dialog one step per finished loading stage
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: steps 1 to 7 show "1/8" to "7/8". On reaching 7 the runnable reposts itself,
            // and that run takes the else branch, shows "Finish", resets the count and dismisses
            // the dialog 500 ms later. Every stage handler posts this runnable, so reports during
            // the first load open the dialog too, and reports that come after a finish start
            // another cycle from step 1.
            if (refreshCount < 7) {
                refreshCount++;

                if (refreshDialog == null) {
                    refreshDialog = new RefreshDialog.RefreshDialogBuilder(context).setStyle(1).create();
                }

                refreshDialog.show(refreshCount, refreshCount + "/8", shouldAnimate);

                if (refreshCount == 7) {
                    handler.postDelayed(this, 500);
                }
            } else {
                // Drops any pending posts of this runnable, so stage reports that arrived in the
                // last 500 ms add no steps.
                handler.removeCallbacks(this);
                refreshCount = 0;
                refreshDialog.show(7, "Finish", shouldAnimate);

                // The dismissal reads the refreshDialog field when it runs, so it closes whatever
                // dialog the field holds at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDialog.dismiss();
                    }
                }, 500);
            }
        }
    };

    /**
     * Reloads owned purchases from Google Play, then returns true if any of the yearly, six-month
     * or monthly product IDs is subscribed, checked in that order. The IDs are whatever initData
     * found in the app info, and null where it found none.
     */
    private boolean isVip() {
        billingProcessor.loadOwnedPurchasesFromGoogle();
        if (billingProcessor.isSubscribed(yearlyProductId)) {
            return true;
        } else if (billingProcessor.isSubscribed(sixMonthProductId)) {
            return true;
        } else if (billingProcessor.isSubscribed(monthlyProductId)) {
            return true;
        }
        return false;
    }

    /**
     * These billing callbacks are empty; a purchase shows up through isVip querying owned
     * purchases, not through these events.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Fills the header from a user detail response: the username, the avatar (with
     * R.drawable.default_avatar passed to ImageLoader) and the follower, following and media
     * counts. The follower count goes to both mTVFollowersNum and mTVFollowers, and mTVTotalMedia
     * is the label the total-media row checks in click.
     */
    public void showUserDetail(UserDetailResponse response) {
        mTVName.setText(response.getUser().getUsername());
        ImageLoader.loadImage(
                this,
                mIvProfile,
                response.getUser().getProfile_pic_url(),
                R.drawable.default_avatar);
        mTVFollowersNum.setText(String.valueOf(response.getUser().getFollower_count()));
        mTVFollowingNum.setText(String.valueOf(response.getUser().getFollowing_count()));
        mTVTotalMedia.setText(String.valueOf(response.getUser().getMedia_count()));
        mTVFollowers.setText(String.valueOf(response.getUser().getFollower_count()));
    }

    /**
     * Releases billing and the rewarded ad, then clears every pending handler post, which cancels
     * the delayed ad show, any refresh step and the dialog dismissal. removeAllStickyEvents clears
     * every sticky event on the default bus, not only the ones this screen handled.
     */
    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        rewardedVideoAd.destroy(this);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    /**
     * Handles the simple stage-finished flags. The branches form an if-else chain, so one delivery
     * handles only the first set flag in this order; that branch clears the flag on the event
     * object and moves the refresh dialog on after 500 ms. Only the user info, tags and story
     * branches change the screen; the others log and step the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent messageEvent) {
        if (messageEvent.isUserInfoOPFinish()) {
            EventLogger.logScreen(logTag, "isUserInfoOPFinish: " + messageEvent.isUserInfoOPFinish());
            messageEvent.setUserInfoOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
            UserInfoDao userInfoDao = new UserInfoDao(this);

            // Previous total follower count from the last run, 0 when none is stored. For example,
            // 200 before and 250 now gives "25.0%", and a first run with 250 followers gives
            // "100.0%".
            long prevAll = (long) analysisSizePrefs.get("ago_all_follower_size", (long) 0);
            // A first run whose account request failed has no stored total, so the previous stays.
            UserDetailResponse userInfo = userInfoDao.getUserInfo();
            long all = userInfo != null ? userInfo.getUser().getFollower_count() : prevAll;
            analysisSizePrefs.put("ago_all_follower_size", all);
            this.mTVFollowerPercent.setText(percentChange(prevAll, all));
        } else if (messageEvent.isUserTags()) {
            EventLogger.logScreen(logTag, "isUserTags: " + messageEvent.isUserTags());
            messageEvent.setUserTags(false);
            handler.postDelayed(refreshRunnable, 500);
            loadTaggedMedia();
            // The total tag count is recorded in the "tagged_me_post_chart" history and shown on
            // the label.
            int size = AnalyzeHelper.getInstance().getTotalTagCount(this);
            chartStore.saveValue(System.currentTimeMillis(), "tagged_me_post_chart", size);
            mTVTaggedMe.setText(String.valueOf(size));
        } else if (messageEvent.isStoryOPFinish()) {
            EventLogger.logScreen(logTag, "isStoryOPFinish: " + messageEvent.isStoryOPFinish());
            messageEvent.setStoryOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
            // Shows the no-data label and hides the viewer icon, the reverse of what the
            // MessageEventStorys handler does when a story item exists; whichever of the two
            // events is handled last decides what the best-story area shows.
            mTVNoData.setVisibility(View.VISIBLE);
            mIViewer.setVisibility(View.GONE);
        } else if (messageEvent.isFollowerOPFinish()) {
            EventLogger.logScreen(logTag, "isFollowerOPFinish: " + messageEvent.isFollowerOPFinish());
            messageEvent.setFollowerOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
        } else if (messageEvent.isFollowingOPFinish()) {
            EventLogger.logScreen(logTag, "isFollowingOPFinish: " + messageEvent.isFollowingOPFinish());
            handler.postDelayed(refreshRunnable, 500);
            messageEvent.setFollowingOPFinish(false);
        } else if (messageEvent.isMediaOPFinish()) {
            EventLogger.logScreen(logTag, "isMediaOPFinish: " + messageEvent.isMediaOPFinish());
            messageEvent.setMediaOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
        } else if (messageEvent.isLikerOPFinish()) {
            EventLogger.logScreen(logTag, "isLikerOPFinish: " + messageEvent.isLikerOPFinish());
            messageEvent.setLikerOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
        } else if (messageEvent.isCommenterOPFinish()) {
            EventLogger.logScreen(logTag, "isCommenterOPFinish: " + messageEvent.isCommenterOPFinish());
            messageEvent.setCommenterOPFinish(false);
            handler.postDelayed(refreshRunnable, 500);
        }
    }

    /**
     * Handles follower and following results in three independent blocks: one for followers, one
     * for following, and one that needs both flags. Each block computes user lists through
     * AnalyzeHelper, stores them as JSON, records their sizes with the current time in ChartStore
     * and redraws its charts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEventFollowersOP messageEventFollowers) {
        // Guarded by followersLoaded, so a repeated delivery with the follower flag still set does
        // not redo this block until the refresh button resets the guard.
        if (messageEventFollowers.isFollowerOPFinish() && !followersLoaded) {
            EventLogger.logScreen(logTag, "isFollowerOPFinish: ");
            FollowerTaskStore followerTaskStore = new FollowerTaskStore(MainActivity.this);
            // The number of users FollowerTaskStore has for the current day becomes the newest
            // point of the "all_folloers_chart" history, which then replaces the
            // FollowerTaskStore-based chart that setupCharts drew.
            chartStore.saveValue(System.currentTimeMillis(), "all_folloers_chart", followerTaskStore.loadUsersOnDay(System.currentTimeMillis()).size());
            String followerData = chartStore.buildHistory("all_folloers_chart", 7);
            String dayData = ChartHtmlBuilder.getRecentDays(7);
            loadChart(chartFollowers, dayData, followerData, "");

            ArrayList<LoginUser> gainedFollowers = AnalyzeHelper.getInstance().getNewFollowers(MainActivity.this);
            ArrayList<LoginUser> lostFollowers = AnalyzeHelper.getInstance().getLostFollowers(MainActivity.this);
            mTVFollowerNew.setText(String.valueOf(gainedFollowers.size()));
            mTvFollowerLost.setText(String.valueOf(lostFollowers.size()));

            // The new and lost lists are kept under "GainFollowerList" and "LostFollowerList", and
            // their sizes go into the new and lost follower chart histories.
            dataStore.saveAnalysis("GainFollowerList", JsonUtils.getGson().toJson(gainedFollowers));
            dataStore.saveAnalysis("LostFollowerList", JsonUtils.getGson().toJson(lostFollowers));

            chartStore.saveValue(System.currentTimeMillis(), "new_followers_chart", gainedFollowers.size());
            chartStore.saveValue(System.currentTimeMillis(), "followers_lost_chart", lostFollowers.size());

            String gainedData = chartStore.buildHistory("new_followers_chart", 7);
            String lostData = chartStore.buildHistory("followers_lost_chart", 7);
            loadChart(chartNewFollower, dayData, gainedData, "");
            loadChart(chartLostFollower, dayData, lostData, "");

            // The previous counts are read before the current sizes overwrite them; for example, 4
            // new followers last time and 5 now shows "25.0%".
            int prevNewFollower = (int) analysisSizePrefs.get("ago_new_follower_analys_size", 0);
            int prevLostFollower = (int) analysisSizePrefs.get("ago_lost_follower_analys_size", 0);
            analysisSizePrefs.put("ago_new_follower_analys_size", gainedFollowers.size());
            analysisSizePrefs.put("ago_lost_follower_analys_size", lostFollowers.size());

            mTvNewFollowerPercent.setText(percentChange(prevNewFollower, gainedFollowers.size()));
            mTvLostFollowerPercent.setText(percentChange(prevLostFollower, lostFollowers.size()));

            followersLoaded = true;
        }
        // Runs whenever the following flag is set. The both-flags block below clears that flag, so
        // once both results have run, a repeated delivery of the same object skips this block.
        if (messageEventFollowers.isFollowingOPFinish()) {
            ArrayList<LoginUser> followings = new ArrayList<>();
            FollowingTaskStore followingTaskStore = new FollowingTaskStore(this);
            // The following count is the total number of users across all stored following
            // responses; addAll does not remove duplicates.
            List<FollowResponse> responses = followingTaskStore.loadNewFollowings();
            for (FollowResponse followingResponse : responses) {
                ArrayList<LoginUser> list = followingResponse.getUsers();
                followings.addAll(list);
            }

            ArrayList<LoginUser> newAddFollowings = AnalyzeHelper.getInstance().getNewFollowings(this);
            ArrayList<LoginUser> lostFollowings = AnalyzeHelper.getInstance().getLostFollowings(this);
            // The changes are kept under "new_add_following" and "lost_following". The new and
            // lost sizes get chart histories too, but only the all-following chart is redrawn.
            dataStore.saveAnalysis("new_add_following", JsonUtils.getGson().toJson(newAddFollowings));
            dataStore.saveAnalysis("lost_following", JsonUtils.getGson().toJson(lostFollowings));

            mTVFollowing.setText(String.valueOf(followings.size()));
            chartStore.saveValue(System.currentTimeMillis(), "all_following_chart", followings.size());
            chartStore.saveValue(System.currentTimeMillis(), "new_following_chart", newAddFollowings.size());
            chartStore.saveValue(System.currentTimeMillis(), "lost_following_chart", lostFollowings.size());

            String dayData = ChartHtmlBuilder.getRecentDays(7);
            String followingData = chartStore.buildHistory("all_following_chart", 7);
            loadChart(chartFollowing, dayData, followingData, "");
        }

        if (messageEventFollowers.isFollowingOPFinish() && messageEventFollowers.isFollowerOPFinish()) {
            EventLogger.logScreen(logTag, "isFollowingOPFinish : isFollowerOPFinish");
            ArrayList<LoginUser> nonFollowers = AnalyzeHelper.getInstance().getNotFollowedBack(this);
            ArrayList<LoginUser> changeFollowers = AnalyzeHelper.getInstance().getExclusiveFollowers(this);
            ArrayList<LoginUser> mutualFollowers = AnalyzeHelper.getInstance().getMutualFollowers(this);

            mTVMutualFollow.setText(String.valueOf(mutualFollowers.size()));
            mTVNonFollow.setText(String.valueOf(nonFollowers.size()));

            // The getExclusiveFollowers list is stored under "not_following" and charted as
            // "not_following_chart"; the not-followed-back list goes under "NonFollowerList" and
            // "not_follow_me_back_chart".
            dataStore.saveAnalysis("not_following", JsonUtils.getGson().toJson(changeFollowers));
            dataStore.saveAnalysis("NonFollowerList", JsonUtils.getGson().toJson(nonFollowers));
            dataStore.saveAnalysis("mutualfollowers", JsonUtils.getGson().toJson(mutualFollowers));

            chartStore.saveValue(System.currentTimeMillis(), "not_following_chart", changeFollowers.size());
            chartStore.saveValue(System.currentTimeMillis(), "not_follow_me_back_chart", nonFollowers.size());
            chartStore.saveValue(System.currentTimeMillis(), "mutual_follow_chart", mutualFollowers.size());

            // Clearing only the following flag stops this block and the following block from
            // running again for the same object; the follower flag stays set.
            messageEventFollowers.setFollowingOPFinish(false);

            String mutualData = chartStore.buildHistory("mutual_follow_chart", 7);
            String dayData = ChartHtmlBuilder.getRecentDays(7);
            String noFollowBackData = chartStore.buildHistory("not_follow_me_back_chart", 7);

            loadChart(chartMutual, dayData, mutualData, "");
            loadChart(chartNoFollowMe, dayData, noFollowBackData, "");

            // The blocker figures wait for the profile requests of the lost followers.
            final ArrayList<LoginUser> blockers = new ArrayList<>();
            // getBlockers fills the list passed in, and everything that reads the list sits inside
            // the callback: the label, the JSON, the history, the chart and the percentage, in the
            // same way as the other figures.
            AnalyzeHelper.getInstance().getBlockers(this, blockers, new Runnable() {
                @Override
                public void run() {
                    if (blockers.size() > 0){
                        // The first blocker's username is logged only when the list is not empty.
                        EventLogger.logScreen(logTag, "blockers: " + blockers.get(0).getUsername());
                    }
                    mTVBlocks.setText(String.valueOf(blockers.size()));
                    dataStore.saveAnalysis("blockers", JsonUtils.getGson().toJson(blockers));
                    chartStore.saveValue(System.currentTimeMillis(), "blocker_chart", blockers.size());
                    loadChart(chartBlocker, ChartHtmlBuilder.getRecentDays(7), chartStore.buildHistory("blocker_chart", 7), "");

                    // Previous blocker count, 0 when none is stored; it is replaced before the
                    // percentage is set, so 2 before and 0 now shows "0.0%".
                    int prevBlockerSize = (int) analysisSizePrefs.get("ago_block_analys_size", 0);
                    analysisSizePrefs.put("ago_block_analys_size", blockers.size());
                    mTvBlockerPercent.setText(percentChange(prevBlockerSize, blockers.size()));
                }
            });
        }

    }

    /**
     * Handles post-related results. The ghost and secret block needs the follower, commenter and
     * liker flags all set, while the media block runs on its own flag. Each block clears a flag
     * when done, so it is not processed twice for the same object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(final MessageEventPost messageEvent) {
        if (messageEvent.isFollowerOPFinish()
                && messageEvent.isCommenterOPFinish()
                && messageEvent.isLikerOPFinish()) {

            EventLogger.logScreen(logTag, "isCommenterOPFinish : isLikerOPFinish");

            // Ghost lists: the engagement-free followers, plus the two lists stored as
            // "new_add_ghost" and "lost_ghost".
            ArrayList<LoginUser> ghostFollowers = AnalyzeHelper.getInstance().getEngagementFreeFollowers(MainActivity.this);
            ArrayList<LoginUser> newGhostFollowers = AnalyzeHelper.getInstance().getFollowersNotGhosts(MainActivity.this);
            ArrayList<LoginUser> lostGhostFollowers = AnalyzeHelper.getInstance().getGhostsNotFollowers(MainActivity.this);


            // Secret lists: the non-follower engagers, plus the two lists stored as
            // "new_add_secret" and "lost_secret".
            ArrayList<LoginUser> secretFollowers = AnalyzeHelper.getInstance().getNonFollowerEngagers(MainActivity.this);
            ArrayList<LoginUser> newSecretFollowers = AnalyzeHelper.getInstance().getUniqueNonFollowerEngagers(MainActivity.this);
            ArrayList<LoginUser> lostSecretFollowers = AnalyzeHelper.getInstance().getUniqueNonFollowingEngagers(MainActivity.this);

            mTVGhost.setText(String.valueOf(ghostFollowers.size()));
            mTVSecrets.setText(String.valueOf(secretFollowers.size()));

            dataStore.saveAnalysis("ghostFollowers", JsonUtils.getGson().toJson(ghostFollowers));
            dataStore.saveAnalysis("new_add_ghost", JsonUtils.getGson().toJson(newGhostFollowers));
            dataStore.saveAnalysis("lost_ghost", JsonUtils.getGson().toJson(lostGhostFollowers));
            dataStore.saveAnalysis("secretUsers", JsonUtils.getGson().toJson(secretFollowers));
            dataStore.saveAnalysis("new_add_secret", JsonUtils.getGson().toJson(newSecretFollowers));
            dataStore.saveAnalysis("lost_secret", JsonUtils.getGson().toJson(lostSecretFollowers));

            chartStore.saveValue(System.currentTimeMillis(), "ghost_followers_chart", ghostFollowers.size());
            chartStore.saveValue(System.currentTimeMillis(), "secret_chart", secretFollowers.size());
            // AnalysisHelper saves a snapshot stamped with the current time once the ghost and
            // secret results have been stored.
            AnalysisHelper.getInstance(this).saveSnapshot(this, System.currentTimeMillis());
            // Clearing the follower flag stops this block from repeating for the same object; the
            // commenter and liker flags stay set.
            messageEvent.setFollowerOPFinish(false);

            String dayData = ChartHtmlBuilder.getRecentDays(7);
            String hiddenData = chartStore.buildHistory("secret_chart", 7);
            String ghostData = chartStore.buildHistory("ghost_followers_chart", 7);

            loadChart(chartGhostFollowers, dayData, ghostData, "");
            loadChart(chartSecret, dayData, hiddenData, "");

            // For example, 10 ghost followers before and 0 now shows "0.0%", and 0 before and 3
            // now shows "100.0%".
            int prevSecretSize = (int) analysisSizePrefs.get("ago_secret_analys_size", 0);
            int prevGhostSize = (int) analysisSizePrefs.get("ago_ghost_analys_size", 0);
            analysisSizePrefs.put("ago_secret_analys_size", secretFollowers.size());
            analysisSizePrefs.put("ago_ghost_analys_size", ghostFollowers.size());

            mTvSecretPercent.setText(percentChange(prevSecretSize, secretFollowers.size()));
            mTvGhostPercent.setText(percentChange(prevGhostSize, ghostFollowers.size()));
        }
        if (messageEvent.isMediaOPFinish()) {
            EventLogger.logScreen(logTag, "isMediaOPFinish: ");
            MediaDao mediaDao = new MediaDao(this);
            List<PostsResponse> postList = mediaDao.getPosts();
            UserInfoDao userInfoDao = new UserInfoDao(this);

            // The media count UserInfoDao gives for the current time becomes the newest
            // "total_media_chart" value; chartMedia itself is drawn from the post dates below, not
            // from this history.
            chartStore.saveValue(System.currentTimeMillis(), "total_media_chart", userInfoDao.getMediaCount(System.currentTimeMillis()));
            // Posts sorted by taken-at time are counted per day and drawn through fillChart, which
            // pads the data to seven points.
            fillChart(ChartHtmlBuilder.countPostsByDay(AnalyzeHelper.getInstance().sortPostsByTakenAt(postList)), chartMedia);

            ArrayList<Post> processedList = AnalyzeHelper.getInstance().sortPostsByEngagement(postList);
            // The first post after sortPostsByEngagement becomes the best post; with no posts, the
            // comment, like, image and best-time views keep their previous content.
            Post post = processedList.isEmpty() ? null : processedList.get(0);
            if (post != null) {
                mTVCommentNum.setText(String.valueOf(post.getComment_count()));
                mTVLikeNum.setText(String.valueOf(post.getLike_count()));

                // Types 1 and 8 hide the video icon, type 2 leaves it as it is, and any other type
                // loads no image. Each load uses the first candidate URL; type 8 takes it from the
                // first carousel item and sets no placeholder.
                if (post.getMedia_type() == 1) {
                    mImageVideo.setVisibility(View.GONE);
                    Glide
                            .with(this)
                            .load(post.getImage_versions2().getCandidates().get(0).getUrl())
                            .placeholder(R.drawable.default_avatar)
                            .transform(new RoundedCornersTransformation(this))
                            .into(mImageViewPost);
                } else if (post.getMedia_type() == 2) {
                    Glide
                            .with(this)
                            .load(post.getImage_versions2().getCandidates().get(0).getUrl())
                            .placeholder(R.drawable.default_avatar)
                            .transform(new RoundedCornersTransformation(this))
                            .into(mImageViewPost);
                } else if (post.getMedia_type() == 8) {
                    mImageVideo.setVisibility(View.GONE);
                    Glide
                            .with(this)
                            .load(post.getCarousel_media().get(0).getImage_versions2().getCandidates().get(0).getUrl())
                            .transform(new RoundedCornersTransformation(this))
                            .into(mImageViewPost);
                }

                // formatDate and formatTime render the post's taken-at value; the date is split on
                // '-' into three numbers and the time is split on ':'.
                String time = AppUtils.formatDate(post.getTaken_at());
                String timeStamp = AppUtils.formatTime(post.getTaken_at());
                String[] times = time.split("-");
                String[] timestamps = timeStamp.split(":");
                String confirmTime;

                // Hours 12 to 23 become 12pm to 11pm, and 0 to 11 become 12am to 11am. For
                // example, 15 gives "3pm" and 0 gives "12am". The hour is whatever precedes the
                // first ':' of formatTime.
                int hour = Integer.parseInt(timestamps[0]);
                confirmTime = ((hour + 11) % 12 + 1) + (hour >= 12 ? "pm" : "am");

                // The three date parts, in the order formatDate writes them, build the SimpleDate;
                // the label shows the hour text such as "3pm", a carriage return and line feed,
                // and then the weekday name.
                String dayOfWeek = Weekday.getDayName(new SimpleDate(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2])));
                mTVBestTime.setText(confirmTime + "\r\n" + dayOfWeek);
            }

            // Posts are grouped by tag, and the number of groups is the tag count that the
            // total-tags row in click checks.
            Map<String, LinkedHashSet<Post>> postGroup = AnalyzeHelper.getInstance().groupPostsByTag(postList);
            mTVTags.setText(String.valueOf(postGroup.keySet().size()));

            List<String> tagList = new ArrayList<>(postGroup.keySet());
            // Only mTVTag1 is set, to the first key with a '#' prefix and a "..." suffix; with no
            // tags it keeps its previous text.
            if (tagList.size() > 0) {
                mTVTag1.setText("#" + tagList.get(0) + "...");
            }
            // Clearing the media flag keeps a repeated delivery from running the media block
            // again.
            messageEvent.setMediaOPFinish(false);
        }
    }

    /**
     * Shows the story item that comes first after sortStoryItemsByViewers, with its viewer count
     * and first image candidate. The refresh dialog moves on even when there is no item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventStorys messageEventStorys) {
        if (messageEventStorys.isStoryOPFinish()) {
            handler.postDelayed(refreshRunnable, 500);
            StoryDao storyDao = new StoryDao(MainActivity.this);
            Map<String, StorySecondResponse> storyMap = storyDao.getStories();

            ArrayList<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> itemList = AnalyzeHelper.getInstance().sortStoryItemsByViewers(storyMap);
            // With no stored story item the no-data label stays.
            if (itemList.isEmpty()) {
                // Returning here leaves the story flag set on the event.
                return;
            }
            mTVNoData.setVisibility(View.GONE);
            mIViewer.setVisibility(View.VISIBLE);
            int viewers = itemList.get(0).getViewer_count();
            mTVViewer.setText(String.valueOf(viewers));

            String imgUrl = itemList.get(0).getImage_versions2().getCandidates().get(0).getUrl();
            Glide.with(this).load(imgUrl).placeholder(R.drawable.default_avatar).transform(new RoundedCornersTransformation(this)).into(mImageViewStory);
            messageEventStorys.setStoryOPFinish(false);
        }
    }

    /**
     * Pauses the rewarded ad along with the activity; initRewardedAd must have set the field.
     */
    @Override
    public void onPause() {
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Resumes the rewarded ad, then turns a pending rating into the two-day unlock.
     */
    @Override
    protected void onResume() {
        rewardedVideoAd.resume(this);
        super.onResume();
        long time = System.currentTimeMillis();
        long rateUsTime = (long) userPrefs.get(rateUsTimeKey + "_" + userId, (long) 0);
        // Coming back some seconds after opening the store to rate unlocks the locked features
        if (rateUsTime != 0 && (time - rateUsTime) > 10000) {
            // Example: rate is tapped at time T. A resume at T + 4 s changes nothing and keeps the
            // rate time. A resume at T + 15 s stores T + 15 s as the unlock time, which initData
            // later checks against the two-day window, and resets the rate time to 0, so one tap
            // unlocks once.
            userPrefs.put(subscribeTimeKey + "_" + userId, time);
            userPrefs.put(rateUsTimeKey + "_" + userId, (long) 0);
            mIvBlockLock.setVisibility(View.GONE);
            mIvSecretLock.setVisibility(View.GONE);
            mIvGhostLock.setVisibility(View.GONE);

            hasAccess = true;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the @Subscribe handlers, all on the
        // main thread, run only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

}
