/*
 * Keeps one process-wide rewarded video ad. initRewardedVideo initializes Mobile Ads, creates the
 * ad, attaches the listener and starts a load. getRewardedVideoAd returns that ad afterwards and
 * null before the first init. Load results reach the listener passed to init.
 */
package tr.norbelor.trackernew.image;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import tr.norbelor.trackernew.util.EventLogger;

public class RewardVideoHelper {

    private static RewardedVideoAd rewardedVideoAd;

    public static RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    public static void initRewardedVideo(Context context, RewardedVideoAdListener rewardedVideoAdListener) {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
    }

    /**
     * Requests a new ad only when none is loaded, and logs the attempt through
     * EventLogger.logScreen first.
     */
    private static void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            EventLogger.logScreen("RewardVideoHelper", "loadRewardedVideoAd");
            rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
        }
    }
}
