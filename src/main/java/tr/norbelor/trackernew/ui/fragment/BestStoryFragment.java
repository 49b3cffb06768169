/*
 * Shows a vertical list of story archive items. The list constructor keeps the items in a field
 * and also stores them as JSON under "items" in the arguments. onCreateView binds the views and
 * rebuilds the items from that JSON only when the field is empty, as after the platform recreates
 * the fragment through the empty constructor. populateList then attaches a StoryAdapter and shows
 * either the list or the no-data text.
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

import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.StoryAdapter;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;

@SuppressLint("ValidFragment")
public class BestStoryFragment extends Fragment {
    @BindView(R.id.rl)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    private Unbinder unbinder;
    /**
     * Null after recreation until onCreateView reads the list back from the arguments bundle.
     */
    private List<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> items;

    /**
     * Lets the platform recreate the fragment; the items then come only from the JSON in the
     * arguments.
     */
    public BestStoryFragment() {
    }

    /**
     * The items also travel as JSON in the arguments bundle, so a recreated fragment rebuilds them.
     */
    public BestStoryFragment(List<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> items) {
        this.items = items;
        Bundle args = new Bundle();
        args.putString("items", JsonUtils.getGson().toJson(items));
        setArguments(args);
    }

    private void populateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is attached before the empty check, so an empty result still leaves an
        // adapter in place, just with no items handed to it.
        StoryAdapter storyAdapter = new StoryAdapter(getContext(), R.layout.item_post);
        mRecyclerView.setAdapter(storyAdapter);

        if (items == null || items.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            // Items reach the adapter only on the non-empty path, after it is already attached to
            // the list.
            storyAdapter.setItems(items);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower_loginuser, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Parsing is skipped when the constructor already set the list, which also holds when the
        // same instance is given a new view.
        if (items == null) {
            items = JsonUtils.getGson().fromJson(getArguments().getString("items"),
                    new TypeToken<List<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean>>() {
                    }.getType());
        }

        populateList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind on the same binding throws.
        unbinder.unbind();
    }
}
