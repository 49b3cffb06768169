/*
 * Shows one list of accounts, chosen by a tag string passed in the arguments, and loads it off the
 * main thread. While no list is loaded, onResume creates a FollowerHandler and starts a
 * FollowerLoadThread. The thread fills the followers field, or lostFollowers for the
 * lost-followers tag, from stores and the analysis repository, then sends message 0. The handler
 * picks the adapter for the tag and draws the list or a "No Data" text. onCreateView resends the
 * message when a list is already loaded, so a recreated view is filled again.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.FollowerAdapter;
import tr.norbelor.trackernew.adapter.LostFollowerAdapter;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.AnalyzeRepository;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.LostFollowerLoginUser;
import tr.norbelor.trackernew.instagram.response.FollowResponse;

@SuppressLint("ValidFragment")
public class FollowerFragment extends Fragment {
    /**
     * Followers
     */
    public static String allFollowersTag = "tag_all_followers";
    /**
     * Each tag value selects one branch of FollowerLoadThread.run; a tag that matches none of them
     * leaves an empty list, which is shown as "No Data".
     */
    public static String newAddFollowersTag = "tag_new_add_followers";
    public static String lostFollowersTag = "tag_lost_followers";
    public static String notFollowingTag = "tag_not_following";
    public static String mutualTag = "tag_mutual";
    public static String newAddMutualTag = "tag_new_add_mutual";
    public static String lostMutualTag = "tag_lost_mutual";
    public static String blockerTag = "tag_blocker";
    public static String newAddBlockerTag = "tag_new_add_blocker";
    public static String lostBlockerTag = "tag_lost_blocker";
    public static String secretTag = "tag_secret";
    public static String newAddSecretTag = "tag_new_add_secret";
    public static String lostSecretTag = "tag_lost_secret";
    public static String ghostTag = "tag_ghost";
    public static String newAddGhostTag = "tag_new_add_ghost";
    public static String lostGhostTag = "tag_lost_ghost";

    /**
     * Following
     */
    public static String followingTag = "tag_following";
    public static String newAddFollowingTag = "tag_new_add_following";
    public static String lostFollowingTag = "tag_lost_following";
    public static String notFollowMeBackTag = "tag_not_follow_me_back";

    @BindView(R.id.rl)
    RecyclerView rl;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    Unbinder unbinder;
    /**
     * Read from the arguments in onCreateView, which runs before onResume starts the thread, so
     * the thread and the handler both see it set.
     */
    private String currentTag;
    private FollowerHandler handler;
    /**
     * Null means nothing is loaded yet; the thread sets it to an empty list as its first write, so
     * from then on onResume starts no further load.
     */
    private List<LoginUser> followers = null;
    /**
     * Filled only for the lost-followers tag; for that tag followers stays an empty list and is
     * never drawn.
     */
    private List<LostFollowerLoginUser> lostFollowers = null;

    /**
     * Stores the tag in the arguments so it survives recreation; onCreateView reads it back into
     * currentTag.
     */
    public static FollowerFragment newInstance(String tag) {
        Bundle args = new Bundle();

        FollowerFragment fragment = new FollowerFragment();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onResume on the main thread, so the no-argument Handler binds to that looper and
     * handleMessage may touch views. The WeakReference keeps a queued message from holding a
     * discarded fragment in memory.
     */
    static class FollowerHandler extends Handler {
        private WeakReference<FollowerFragment> fragment;

        public FollowerHandler(FollowerFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FollowerFragment followerFragment = fragment.get();
            try {

                // Only the lost-followers tag uses the lostFollowers list and LostFollowerAdapter;
                // every other tag draws followers.
                if (followerFragment.currentTag.equals(FollowerFragment.lostFollowersTag)) {
                    followerFragment.showLostFollowers(followerFragment.lostFollowers);
                } else {

                    followerFragment.showFollowers(followerFragment.followers);
                }
                // Drops any further queued draw requests, since this draw has already used the
                // current list.
                followerFragment.handler.removeMessages(0);
            } catch (NullPointerException ex) {

            }
        }
    }

    /**
     * Sets a fresh vertical layout manager on each call. A null or empty list replaces the loading
     * text with "No Data" and hides the list; otherwise a new FollowerAdapter is attached.
     */
    public void showFollowers(List<LoginUser> followers) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);

        if (followers == null || followers.size() == 0) {
            tvNoData.setText("No Data");
            tvNoData.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        } else {
            FollowerAdapter followerAdapter = new FollowerAdapter(getActivity(), followers);
            rl.setAdapter(followerAdapter);

            rl.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showFollowers for LostFollowerLoginUser rows, using LostFollowerAdapter.
     */
    public void showLostFollowers(List<LostFollowerLoginUser> followers) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);

        if (followers == null || followers.size() == 0) {
            tvNoData.setText("No Data");
            tvNoData.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        } else {
            LostFollowerAdapter followerAdapter = new LostFollowerAdapter(getActivity(), followers);
            rl.setAdapter(followerAdapter);

            rl.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower_loginuser, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This text stays visible until the handler draws and either replaces it with "No Data" or
        // hides it.
        tvNoData.setText("Loading...");
        currentTag = getArguments().getString("tag");
        // A view made again after a load asks for the loaded list to be drawn.
        if (followers != null) handler.sendEmptyMessage(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();


        // A load starts only while nothing is loaded; the handler is made first because the thread
        // sends its result message to it.
        if (followers == null) {
            handler = new FollowerHandler(this);
            new FollowerLoadThread(this).start();

        }
    }

    /**
     * Runs the store and repository reads off the main thread and writes their results straight
     * into the fragment's fields, then signals the handler.
     */
    static class FollowerLoadThread extends Thread {
        private WeakReference<FollowerFragment> fragment;

        public FollowerLoadThread(FollowerFragment followerFragment) {
            this.fragment = new WeakReference<>(followerFragment);
        }

        @Override
        public void run() {
            super.run();
            FollowerFragment followerFragment = fragment.get();
            AnalyzeRepository analyzeRepository = new AnalyzeRepository(followerFragment.getActivity());
            // Because the list starts empty, tags that assign nothing else, such as the
            // lost-followers tag or an unknown tag, still leave followers non-null and empty.
            followerFragment.followers = new ArrayList<>();

            /**
             * Followers
             */
            if (followerFragment.currentTag.equals(allFollowersTag)) {

                // The store returns saved follower pages whose user lists are joined in page
                // order; for example, pages of 3 and 2 users give one list of 5.
                FollowerTaskStore followerTaskStore = new FollowerTaskStore(followerFragment.getActivity());
                List<FollowResponse> followResponses = followerTaskStore.loadNewFollowers();

                for (FollowResponse followResponse: followResponses) {
                    followerFragment.followers.addAll(followResponse.getUsers());
                }
            } else if (followerFragment.currentTag.equals(newAddFollowersTag)) {

                // Most tags load the latest snapshot stored under a fixed key, passing the current
                // time in milliseconds.
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("GainFollowerList", System.currentTimeMillis());

            } else if (followerFragment.currentTag.equals(lostFollowersTag)) {
                followerFragment.lostFollowers = AnalyzeHelper.getInstance().getSavedLostFollowers(followerFragment.getActivity());
            } else if (followerFragment.currentTag.equals(notFollowingTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("not_following", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(mutualTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("mutualfollowers", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(newAddMutualTag)) {
                // New and lost mutual and blocker lists come from getNewFollowers and
                // getLostFollowers with the category key, rather than from a snapshot.
                followerFragment.followers = analyzeRepository.getNewFollowers("mutualfollowers");
            } else if (followerFragment.currentTag.equals(lostMutualTag)) {
                followerFragment.followers = analyzeRepository.getLostFollowers("mutualfollowers");
            } else if (followerFragment.currentTag.equals(blockerTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("blockers", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(newAddBlockerTag)) {
                followerFragment.followers = analyzeRepository.getNewFollowers("blockers");
            } else if (followerFragment.currentTag.equals(lostBlockerTag)) {
                followerFragment.followers = analyzeRepository.getLostFollowers("blockers");
            } else if (followerFragment.currentTag.equals(secretTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("secretUsers", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(newAddSecretTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("new_add_secret", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(lostSecretTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("lost_secret", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(ghostTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("ghostFollowers", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(newAddGhostTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("new_add_ghost", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(lostGhostTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("lost_ghost", System.currentTimeMillis());
            }
            /**
             * Following
             */
            else if (followerFragment.currentTag.equals(followingTag)) {
                // Following pages are joined the same way. This branch sends its own message and
                // returns, which ends the same as falling through to the last line.
                FollowingTaskStore followingTaskStore = new FollowingTaskStore(followerFragment.getActivity());
                List<FollowResponse> followResponses = followingTaskStore.loadNewFollowings();

                for (FollowResponse followResponse: followResponses) {
                    followerFragment.followers.addAll(followResponse.getUsers());
                }

                followerFragment.handler.sendEmptyMessage(0);
                return;
            } else if (followerFragment.currentTag.equals(newAddFollowingTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("new_add_following", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(lostFollowingTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("lost_following", System.currentTimeMillis());
            } else if (followerFragment.currentTag.equals(notFollowMeBackTag)) {
                followerFragment.followers = analyzeRepository.loadLatestSnapshot("NonFollowerList", System.currentTimeMillis());
            } else {

                // An unknown tag sends the message with followers still empty, so the view shows
                // "No Data".
                followerFragment.handler.sendEmptyMessage(0);
                return;
            }

            // Exactly one message is sent per load; the handler reads the fields this thread has
            // just written.
            followerFragment.handler.sendEmptyMessage(0);
        }
    }
}
