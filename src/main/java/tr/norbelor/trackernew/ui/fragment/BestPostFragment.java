/*
 * Shows a vertical list of posts that reaches the fragment as JSON. newInstance writes the list
 * into the arguments under "posts". onCreateView inflates the layout, binds the two views through
 * ButterKnife and calls populateList. populateList reads the JSON back into a List of Post,
 * attaches a PostAdapter and shows either the list or the no-data text. Because the list lives
 * only in the arguments, a recreated fragment rebuilds it without any field.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.PostAdapter;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.image.JsonUtils;

@SuppressLint("ValidFragment")
public class BestPostFragment extends Fragment {
    @BindView(R.id.rl)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private Unbinder unbinder;

    /**
     * Gson turns the whole list into one string stored under "posts"; a null list is written as
     * the JSON literal null and reads back as null in populateList.
     */
    public static BestPostFragment newInstance(ArrayList<Post> posts) {
        Bundle args = new Bundle();
        BestPostFragment fragment = new BestPostFragment();
        args.putString("posts", JsonUtils.getGson().toJson(posts));
        fragment.setArguments(args);
        return fragment;
    }

    private void populateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        String strPosts = getArguments().getString("posts");

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Post objects rather than generic maps.
        Type type = new TypeToken<List<Post>>() {
        }.getType();

        List<Post> posts = JsonUtils.getGson().fromJson(strPosts, type);


        // The adapter is attached even when posts is null or empty; only the visibility switch
        // below decides what the user sees.
        PostAdapter postAdapter = new PostAdapter(getContext(), posts);
        mRecyclerView.setAdapter(postAdapter);

        if (posts == null || posts.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower_loginuser, container, false);
        unbinder = ButterKnife.bind(this, view);

        populateList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the two bound view fields; calling unbind a second time on the same binding
        // throws.
        unbinder.unbind();
    }
}
