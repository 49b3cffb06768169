package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aitangba.swipeback.SwipeBackActivity;

import java.util.ArrayList;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.UserAdapter;
import tr.norbelor.trackernew.analysis.AnalysisHelper;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.AppUtils;

/**
 * Shows one user list chosen by the "type" extra, 1 to 12. Any other value leaves the adapter
 * without items.
 */
public class FollowListActivity extends SwipeBackActivity {

    @BindView(R.id.rcy_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_titile)
    TextView mTVTitle;
    @BindView(R.id.view_empty)
    View viewEmpty;
    private int listType;
    private UserAdapter adapter;
    private AnalysisHelper userDatabase;
    private ArrayList<LoginUser> blockUsers;

    @OnClick(R.id.back)
    void click(View view) {
        finish();
    }

    private void loadList() {
        Long userid = UserSessionManager.getInstance().getUserInfo(this).getUserid();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // loadList runs once from initData. A second run would add another decoration to the same
        // RecyclerView.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is created before the type branch, so it exists even for types that return
        // early.
        if (adapter == null)
            adapter = new UserAdapter(this, R.layout.item_follower);
        mRecyclerView.setAdapter(adapter);

        ArrayList<LoginUser> originItems;
        if (listType == 1) {
            mTVTitle.setText("Followers Gained");
            // Types 1 and 2 only count changes since the start of today.
            originItems = userDatabase.getNewFollowers(userid, AppUtils.getTodayStartMillis());
        } else if (listType == 2) {
            mTVTitle.setText("Followers Lost");
            originItems = userDatabase.getNewLost(userid, AppUtils.getTodayStartMillis());
        } else if (listType == 3) {
            mTVTitle.setText(R.string.followings_dont_followerme);
            originItems = userDatabase.getNonFollowers(userid);
        } else if (listType == 4) {
            mTVTitle.setText(R.string.followers_idont_follow);
            originItems = userDatabase.getFans(userid);
        } else if (listType == 5) {
            mTVTitle.setText(R.string.most_likes_tome);
            originItems = userDatabase.getMostLikeFollowers(userid);
        } else if (listType == 6) {
            mTVTitle.setText(R.string.most_comments_tome);
            originItems = userDatabase.getMostCommentFollowers(userid);
        } else if (listType == 7) {
            mTVTitle.setText(R.string.my_best_follower);
            originItems = userDatabase.getBestFollowers(userid);
        } else if (listType == 8) {
            mTVTitle.setText(R.string.least_likes_given);
            originItems = userDatabase.getLeastLikeFollowers(userid);
        } else if (listType == 9) {
            mTVTitle.setText(R.string.least_comments_left);
            originItems = userDatabase.getLeastCommentFollowers(userid);
        } else if (listType == 10) {
            mTVTitle.setText(R.string.no_comments_or_likes);
            originItems = userDatabase.getLeastFollowers(userid);
        } else if (listType == 11) {
            mTVTitle.setText("New Profile Stalkers");
            originItems = userDatabase.getStalkers(userid);
        } else if (listType == 12) {
            mTVTitle.setText("Users Blocking Me");
            // Type 12 shows the users of a non-empty "blockUsers" extra.
            if (blockUsers != null && blockUsers.size() > 0) {
                viewEmpty.setVisibility(View.GONE);
                adapter.setItems(blockUsers);
            }
            return;
        } else {
            return;  // Invalid list.
        }

        adapter.setItems(originItems);
    }

    protected void initData() {
        userDatabase = AnalysisHelper.getInstance(this);

        Intent intent = getIntent();
        // A missing "type" gives 0, which matches no list.
        listType = intent.getIntExtra("type", 0);
        blockUsers = intent.getParcelableArrayListExtra("blockUsers");

        loadList();
    }

    protected int getLayoutId() {
        return R.layout.activity_followlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so loadList has already created the adapter.
        if (adapter.getItemCount() == 0) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }
}
