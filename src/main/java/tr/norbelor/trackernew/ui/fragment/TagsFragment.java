/*
 * Shows a list of tag entities in a vertical RecyclerView, swaps in a no-data text when the list
 * is empty, and opens a detail screen for the tapped tag. The list arrives through the constructor
 * and is also stored as JSON in the arguments. onCreateView binds the views and, when the field is
 * null, rebuilds the list from those arguments. onResume then redraws the list each time the
 * fragment comes back to the foreground, and onDestroy releases the bound views through the
 * unbinder.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import tr.norbelor.trackernew.adapter.TagsAdapter;
import tr.norbelor.trackernew.entities.TagsEntity;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.ui.activity.TagDetailActivity;

/**
 * Silences the lint check against fragments with non-default constructors, since the list-taking
 * constructor sits beside the empty one.
 */
@SuppressLint("ValidFragment")
public class TagsFragment extends Fragment {

    private TagsAdapter adapter;

    @BindView(R.id.rl) RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data) TextView tvNoData;
    private Unbinder unbinder;

    private List<TagsEntity> tags;

    public TagsFragment() {
    }

    /**
     * The tags also travel as JSON in the arguments bundle, so a recreated fragment rebuilds them.
     */
    public TagsFragment(List<TagsEntity> tags){
        this.tags = tags;
        Bundle args = new Bundle();
        args.putString("tags", JsonUtils.getGson().toJson(tags));
        setArguments(args);
    }

    /**
     * Creates a new layout manager and adapter on every call, so repeated onResume calls replace
     * the previous setup instead of adding to it.
     */
    private void showTags(List<TagsEntity> tags) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new TagsAdapter(getContext(), tags);
        mRecyclerView.setAdapter(adapter);

        // A null or empty passed list falls back to the field list.
        if (tags == null || tags.size() == 0) {
                    adapter = new TagsAdapter(getContext(), this.tags);
                    mRecyclerView.setAdapter(adapter);

                    if(this.tags != null && this.tags.size() != 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }

        //标签列表点击事件
        adapter.setListener(new TagsAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                // The click position indexes the field list rather than the parameter; the only
                // shown caller passes the field itself, so both are the same list.
                intent.putExtra("tag", TagsFragment.this.tags.get(pos).getTag());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower_loginuser, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (tags == null) {
            // A fragment recreated through the empty constructor has a null field, so the saved
            // JSON is parsed back; the TypeToken keeps the List element type for Gson.
            tags = JsonUtils.getGson().fromJson(getArguments().getString("tags"), new TypeToken<List<TagsEntity>>() {
            }.getType());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the view fields set by bind in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering here rather than in onCreateView redraws the list whenever the fragment
        // resumes.
        showTags(this.tags);
    }
}
