/*
 * Reads a tag name from the launching intent's "tag" extra, titles the screen with it and builds
 * its content in initViews. The chart pairs MediaDao daily counts with ChartHtmlBuilder day labels
 * and draws them as HTML in the WebView. The list comes from grouping every stored post by tag
 * with AnalyzeHelper and taking the set for this tag. The MediaDao is created before either step
 * because both read from it.
 */
package tr.norbelor.trackernew.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.adapter.PostAdapter;
import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;

/**
 * Screen for one hashtag: a seven-day chart from MediaDao.getDailyTagPostCountsJson on top and the
 * posts carrying that tag in a list below.
 */
public class TagDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIVBack;
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.rl)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.wb)
    WebView webView;
    /**
     * Assigned in initViews before loadTagChart runs; loadTagChart reads from it, so it must be
     * set first.
     */
    private MediaDao dataStore;


    /**
     * Uses a fully transparent background so the layout shows behind the chart. JavaScript is
     * switched on before loading so scripts in the built page can run, and the page is loaded as
     * inline data with no base URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void renderHtml(WebView view, String labels, String values, String title) {
        view.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = view.getSettings();
        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        String html = ChartHtmlBuilder.buildChartHtml(labels, values, title);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Both sides ask for seven days, so the count array and the label array line up one to one.
     */
    private void loadTagChart(String tag) {
        String values = dataStore.getDailyTagPostCountsJson(7, tag);
        String labels = ChartHtmlBuilder.getRecentDays(7);
        renderHtml(webView, labels, values, "");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        String tag = getIntent().getStringExtra("tag");
        mTVTitle.setText("#" + tag);
        mIVBack.setOnClickListener(this);
        dataStore = new MediaDao(this);

        loadTagChart(tag);

        List<PostsResponse> posts = dataStore.getPosts();
        Map<String, LinkedHashSet<Post>> listMap = AnalyzeHelper.getInstance().groupPostsByTag(posts);
        LinkedHashSet<Post> set = listMap.get(tag);
        // A tag that no stored post carries shows the no-data text over an empty list.
        if (set == null) {
            tvNoData.setVisibility(View.VISIBLE);
            set = new LinkedHashSet<>();
        }
        // Copying keeps the LinkedHashSet's insertion order, so posts appear in the order the
        // grouping added them.
        ArrayList<Post> list = new ArrayList<>(set);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        PostAdapter postAdapter = new PostAdapter(this, list);
        mRecyclerView.setAdapter(postAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tagdetail;
    }

    /**
     * Only the back icon registers this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
