/*
 * Shows posts the user is tagged in, in one of four views chosen by a tag. Three views sort the
 * newest saved tags by time, likes or comments; the fourth lists older saved tagged posts that are
 * absent from the newest set. onResume starts a TaggedMeLoadThread while posts is null. The thread
 * fills posts from TagCache and sends message 0, and TaggedMeHandler draws them through showPosts.
 * onCreateView resends the message when posts are already loaded.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.PostAdapter;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;

@SuppressLint("ValidFragment")
public class TaggedMePostFragment extends Fragment {

    /**
     * Each constant selects one branch of TaggedMeLoadThread.run; any other tag leaves posts
     * empty, which is shown as "No Data".
     */
    public static String TYPE_MOST_RECENT = "tag_most_recent";
    public static String TYPE_LOST = "tag_lost_tagged";
    public static String TYPE_MOST_LIKED = "tag_most_like_tagged";
    public static String TYPE_MOST_COMMENT = "tag_most_comment_tagged";

    @BindView(R.id.rl)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Set by the constructor and read again from the arguments in onCreateView, which runs before
     * onResume starts the thread that reads it.
     */
    private String tag;
    private Unbinder unbinder;
    /**
     * Null means not loaded; the thread sets it to an empty list at once, so onResume then starts
     * no second load.
     */
    private List<Post> posts;
    private TaggedMeHandler handler;

    /**
     * Used when the platform recreates the fragment; the tag then comes only from the arguments
     * bundle.
     */
    public TaggedMePostFragment() {
    }

    /**
     * The tag also goes into the arguments bundle, so a recreated fragment reads it back.
     */
    public TaggedMePostFragment(String tag) {
        this.tag = tag;
        Bundle args = new Bundle();
        args.putString("tag", tag);
        setArguments(args);
    }

    /**
     * Sorts the given list in place, newest first, and returns that same list. The comparator
     * gives the second post's taken_at minus the first's, cast to int. For example, with 200 and
     * 100, comparing the 200 post with the 100 post gives 100 − 200 = −100, so the 200 post comes
     * first.
     */
    public ArrayList<Post> sortByTakenAt(ArrayList<Post> posts) {
        // sort by descending order of taken_at
        Collections.sort(posts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTakenAt((Post) o1, (Post) o2);
            }

            public int compareByTakenAt(Post post1, Post post2) {
                return (int) (post2.getTaken_at() - post1.getTaken_at());
            }
        });

        return posts;
    }

    /**
     * Same in-place descending sort on like_count: a post with 50 likes goes before one with 10,
     * because the comparison gives 10 − 50 = −40.
     */
    public ArrayList<Post> sortByLikes(ArrayList<Post> posts) {
        // sort by descending order of like_count
        Collections.sort(posts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByLikes((Post) o1, (Post) o2);
            }

            public int compareByLikes(Post post1, Post post2) {
                return (int) (post2.getLike_count() - post1.getLike_count());
            }
        });

        return posts;
    }

    /**
     * Same in-place descending sort on comment_count, returning the list it was given.
     */
    public ArrayList<Post> sortByComments(ArrayList<Post> posts) {
        // sort by descending order of comment_count
        Collections.sort(posts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByComments((Post) o1, (Post) o2);
            }

            public int compareByComments(Post post1, Post post2) {
                return (int) (post2.getComment_count() - post1.getComment_count());
            }
        });

        return posts;
    }

    /**
     * Sets a fresh vertical layout manager on each call. A null or empty list shows "No Data" and
     * hides the list; otherwise a new PostAdapter is attached.
     */
    public void showPosts(List<Post> posts) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if (posts == null || posts.size() == 0) {
            tvNoData.setText("No Data");
            tvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            PostAdapter postAdapter = new PostAdapter(getActivity(), posts);
            mRecyclerView.setAdapter(postAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower_loginuser, container, false);
        unbinder = ButterKnife.bind(this, view);
        tag = getArguments().getString("tag");

        // Replaced once the load thread's message arrives; a view made again after a load asks
        // for the loaded posts to be drawn.
        tvNoData.setText("loading...");
        if (posts != null) handler.sendEmptyMessage(0);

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

        // The handler must exist before the thread starts, because the thread's last step sends to
        // it.
        if (posts == null) {
            handler = new TaggedMeHandler(this);
            new TaggedMeLoadThread(this).start();
        }
    }

    /**
     * Created in onResume on the main thread, so its messages run where views may be changed. It
     * holds the fragment weakly so a queued message does not keep the fragment alive.
     */
    static class TaggedMeHandler extends Handler {
        private WeakReference<TaggedMePostFragment> fragment;

        public TaggedMeHandler(TaggedMePostFragment taggedMePostFragment) {
            this.fragment = new WeakReference<>(taggedMePostFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TaggedMePostFragment taggedMePostFragment = fragment.get();
            // A fragment that is gone or has no view draws nothing; a new view draws on creation.
            if (taggedMePostFragment == null || taggedMePostFragment.getView() == null) return;
            taggedMePostFragment.showPosts(taggedMePostFragment.posts);
            // Drops any further queued draw requests, since the current posts are already shown.
            removeMessages(0);
        }
    }

    /**
     * Reads the tag cache off the main thread, writes the result straight into posts, then sends
     * one message to the handler.
     */
    static class TaggedMeLoadThread extends Thread {
        private WeakReference<TaggedMePostFragment> fragment;

        public TaggedMeLoadThread(TaggedMePostFragment taggedMePostFragment) {
            this.fragment = new WeakReference<>(taggedMePostFragment);
        }

        @Override
        public void run() {
            super.run();
            TaggedMePostFragment taggedMePostFragment = fragment.get();

            // The empty start means an unmatched tag still ends with a non-null, empty list and a
            // "No Data" view.
            taggedMePostFragment.posts = new ArrayList<>();

            if (taggedMePostFragment.tag.equals(TYPE_MOST_RECENT)) {

                TagCache cache = new TagCache(taggedMePostFragment.getActivity());
                // loadNewTags returns pages of tagged posts; their items are joined into one list
                // before sorting.
                List<UserTagsResponse> newTags = cache.loadNewTags();

                ArrayList<Post> items = new ArrayList<>();
                for (UserTagsResponse task: newTags) {
                    items.addAll(task.getItems());
                }

                taggedMePostFragment.posts = taggedMePostFragment.sortByTakenAt(items);
            } else if (taggedMePostFragment.tag.equals(TYPE_LOST)) {
                TagCache cache = new TagCache(taggedMePostFragment.getActivity());
                List<UserTagsResponse> newTags = cache.loadNewTags();

                List<Post> newPosts = new ArrayList<>();
                List<Post> oldPosts = new ArrayList<>();

                // The older saved pages are compared with the newest ones by post id only.
                List<UserTagsResponse> oldTags = cache.loadAgoTags();

                for (UserTagsResponse task: newTags) {
                    newPosts.addAll(task.getItems());
                }

                for (UserTagsResponse task: oldTags) {
                    oldPosts.addAll(task.getItems());
                }

                // an old post is lost when it differs from every new post
                for (Post oldPost: oldPosts) {
                    // For example, old ids A and B against new ids B and C: A differs from both (2
                    // of 2), so it is listed; B differs only from C (1 of 2), so it is not. With
                    // no new posts, the count 0 equals the size 0, so every old post is listed.
                    int differingNewPosts = 0;
                    for (Post newPost: newPosts) {
                        if (!oldPost.getId().equals(newPost.getId())) {
                            differingNewPosts++;
                        }
                    }

                    if (differingNewPosts == newPosts.size()) {
                        taggedMePostFragment.posts.add(oldPost);
                    }
                }
            } else if (taggedMePostFragment.tag.equals(TYPE_MOST_LIKED)) {

                TagCache cache = new TagCache(taggedMePostFragment.getActivity());
                List<UserTagsResponse> newTags = cache.loadNewTags();

                ArrayList<Post> items = new ArrayList<>();
                for (UserTagsResponse task: newTags) {
                    items.addAll(task.getItems());
                }

                taggedMePostFragment.posts = taggedMePostFragment.sortByLikes(items);
            } else if (taggedMePostFragment.tag.equals(TYPE_MOST_COMMENT)) {

                TagCache cache = new TagCache(taggedMePostFragment.getActivity());
                List<UserTagsResponse> newTags = cache.loadNewTags();

                ArrayList<Post> items = new ArrayList<>();
                for (UserTagsResponse task: newTags) {
                    items.addAll(task.getItems());
                }

                taggedMePostFragment.posts = taggedMePostFragment.sortByComments(items);
            }

            // Every branch, including no match, ends here with a single message.
            taggedMePostFragment.handler.sendEmptyMessage(0);
        }
    }
}
