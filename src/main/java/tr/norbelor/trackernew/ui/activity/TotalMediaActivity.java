/*
 * Loads the cached posts once in initViews and shares that list between the chart and every tab.
 * renderPostChart counts the posts per day through ChartHtmlBuilder, turns the day keys into an
 * escaped JavaScript array and the counts into list text, and loads the result into the WebView.
 * The pager adapter builds each tab's fragment by sorting or filtering the same list through
 * AnalyzeHelper. The intent's "extra" string either jumps to the last tab or is shown as the
 * total.
 */
package tr.norbelor.trackernew.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;
import tr.norbelor.trackernew.util.StringUtils;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.ui.fragment.BestPostFragment;

/**
 * Post statistics screen: a chart of post counts per day, newest first, and five tabs
 * showing the same cached posts in different orders.
 */
public class TotalMediaActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.vp_post)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView mIVBack;
    @BindView(R.id.tv_total)
    TextView mTVTotal;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.wb)
    WebView webView;
    /**
     * Titles by tab position; getItem uses the same positions, so both must be changed together.
     */
    private ArrayList<String> tabTitles;
    /**
     * Set in initViews before renderPostChart and the adapter use it.
     */
    private List<PostsResponse> posts;

    /**
     * Builds a bracketed list of single-quoted, escaped strings with commas and no spaces.
     * Example: ["a", "b"] gives ['a','b'], and an empty list gives [].
     */
    private String toJsArray(List<String> labels) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < labels.size(); i++) {
            sb.append("'");
            sb.append(escapeJsString(labels.get(i)));
            sb.append("'");
            if (i != labels.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Transparent background, JavaScript enabled before loading, and the page passed in as inline
     * HTML with no base URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void renderChart(WebView view, String labels, String values, String title) {
        view.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = view.getSettings();
        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        String html = ChartHtmlBuilder.buildChartHtml(labels, values, title);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void renderPostChart() {
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Keys and counts are read in the map's own iteration order.
        Map<String, Integer> map = ChartHtmlBuilder.countPostsByDay(AnalyzeHelper.getInstance().sortPostsByTakenAt(posts));
        for (String key : map.keySet()) {
            values.add(String.valueOf(map.get(key)));
            labels.add(key);
        }
        // Pad the labels with empty entries up to seven
        int size = labels.size();
        // size is taken before the loop because each add grows labels. Example: 3 days give 4
        // empty labels, so labels has 7 entries while values keeps 3.
        if (labels.size()< 7) {
            for (int i = 0; i < 7 - size; i++) {
                labels.add("");
            }
        }
        String jsArray = toJsArray(labels);

        // values.toString yields text such as [2, 5], which goes into the chart as numbers.
        renderChart(webView, jsArray, values.toString(), "Post Media");
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String extra = intent.getStringExtra("extra");
        tabTitles = new ArrayList<>();
        tabTitles.add("Most Recent");
        tabTitles.add("Most Liked");
        tabTitles.add("Most Comment");
        tabTitles.add("Most View");
        tabTitles.add("Best Post");

        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabTextColors(Color.WHITE, Color.parseColor("#4DCAC2"));
        mIVBack.setOnClickListener(this);
        MediaDao dataStore = new MediaDao(this);
        posts = dataStore.getPosts();
        renderPostChart();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                // getCount is 5, so positions 0 to 4 each pick one ordering of the shared list:
                // taken time, likes, comments, video views and engagement.
                ArrayList<Post> result = null;
                switch (position) {
                    case 0:
                        result = AnalyzeHelper.getInstance().sortPostsByTakenAt(posts);
                        break;
                    case 1:
                        result = AnalyzeHelper.getInstance().sortPostsByLikes(posts);
                        break;
                    case 2:
                        result = AnalyzeHelper.getInstance().sortPostsByComments(posts);
                        break;
                    case 3:
                        result = AnalyzeHelper.getInstance().getVideoPostsByViews(posts);
                        break;
                    case 4:
                        result = AnalyzeHelper.getInstance().sortPostsByEngagement(posts);
                        break;
                }
                return BestPostFragment.newInstance(result);
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

        });
        // With "best" the pager opens on the fifth tab and the total text is left as it is; any
        // other value is shown as the total.
        if (StringUtils.isEqual(extra, "best")) {
            mViewPager.setCurrentItem(4);
        } else {
            mTVTotal.setText(extra);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_totalmedia;
    }

    /**
     * Only the back icon's id closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
