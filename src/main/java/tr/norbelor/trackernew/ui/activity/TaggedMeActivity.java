/*
 * Builds a tagged-posts screen: onCreate runs initViews, which sets up four pager tabs of
 * TaggedMePostFragment, then loadData, which creates UpdateHandler on the main thread and starts
 * TagLoaderThread. The worker thread runs loadTagStats, which reads cached tag responses from
 * TagCache, counts their posts per day, pads the result to seven chart points and stores label and
 * value strings in chartLabels and chartValues. It then posts a message, and UpdateHandler draws
 * those strings into the WebView on the main thread. The handler must exist before the thread
 * starts, since loadTagStats ends by sending through it.
 */
package tr.norbelor.trackernew.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.ui.fragment.TaggedMePostFragment;


public class TaggedMeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title_content)
    TextView titleContent;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.vp_follower)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.chart_pager1)
    TextView chartPager1;
    @BindView(R.id.chart_pager2)
    TextView chartPager2;
    @BindView(R.id.chart_pager3)
    TextView chartPager3;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Tab titles by position; getItem maps the same positions to fragment types, so the two must
     * change together.
     */
    private List<String> menuTitles;
    private UpdateHandler updateHandler;
    /**
     * Written by the loader thread just before it messages UpdateHandler, which reads them on the
     * main thread; each holds a list's toString form, items joined by ", " inside brackets.
     */
    private String chartLabels;
    private String chartValues;

    /**
     * Paints the WebView black, enables JavaScript, and loads the ChartHtmlBuilder page as inline
     * data with no base URL.
     */
    private void renderChart(WebView view, String labels, String values, String title) {

        view.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = view.getSettings();
        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);

        String html = ChartHtmlBuilder.buildChartHtml(labels, values, title);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * The handler is created here on the main thread so its messages are handled there; the loader
     * thread is started only after it exists.
     */
    private void loadData() {
        updateHandler = new UpdateHandler(this);
        titleContent.setText("Tagged Me Post");
        new TagLoaderThread(this).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {
        menuTitles = new ArrayList<>();
        menuTitles.add("Most Recent");
        menuTitles.add("Lost");
        menuTitles.add("Most Liked");
        menuTitles.add("Most Comment");

        llMenu.setVisibility(View.GONE);
        back.setOnClickListener(this);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                String tag = "";
                // Cases are listed out of order but map positions 0 to 3 to the same types as
                // menuTitles; a position outside that range would pass an empty type.
                switch (i) {
                    case 0:
                        tag = TaggedMePostFragment.TYPE_MOST_RECENT;
                        break;
                    case 1:
                        tag = TaggedMePostFragment.TYPE_LOST;
                        break;
                    case 3:
                        tag = TaggedMePostFragment.TYPE_MOST_COMMENT;
                        break;
                    case 2:
                        tag = TaggedMePostFragment.TYPE_MOST_LIKED;
                        break;
                }
                return new TaggedMePostFragment(tag);
            }

            @Override
            public int getCount() {
                return menuTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return menuTitles.get(position);
            }
        });

        // Tabs take their labels from getPageTitle, so this follows setting the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(Color.WHITE, Color.parseColor("#4DCAC2"));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_followers;
    }

    /**
     * Runs on TagLoaderThread, not the main thread, and flattens the items of every cached
     * response into one list before counting.
     */
    public void loadTagStats() {
        TagCache tagCache = new TagCache(this);
        List<UserTagsResponse> posts = tagCache.loadNewTags();

        List<Post> allPosts = new ArrayList<>();
        for (UserTagsResponse taggedMePost : posts) {
            allPosts.addAll(taggedMePost.getItems());
        }
        Map<String, Integer> map = ChartHtmlBuilder.countPostsByDay(allPosts);
        // With no posts, today's date with a count of 0 is added so the chart still has one real
        // point.
        if (map.size() == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            long currentMils = System.currentTimeMillis();
            String formattedDate = formatter.format(currentMils);
            map.put(formattedDate, 0);
        }
        List<String> listLabels = new ArrayList<>();
        List<String> listValues = new ArrayList<>();
        if (map.keySet().size() < 7) {
            // Pad the chart with placeholder days (value -1) up to seven entries
            int size = map.keySet().size();
            // size is read before the loop because every put grows the map; using map.size() in
            // the condition would add fewer placeholders. Example: 3 real days get 4 placeholders
            // " 0" to " 3", giving 7 entries.
            for (int i = 0; i < 7 - size; i++) {
                // Keys " 0", " 1" and so on are distinct, so each placeholder is its own entry,
                // and -1 marks it as padding below.
                map.put(" " + i, -1);
            }
        }
        List<String> listKey = new ArrayList<>(map.keySet());
        // Padded or not, keys are walked from last to first in the map's own iteration order, so
        // the oldest day comes first.
        for (int i = listKey.size() - 1; i >= 0 ; i --) {
            String key = listKey.get(i);
            int value = map.get(key);
            // Placeholders become a blank quoted label and a blank value; real days become an
            // escaped, quoted label and their count.
            if (value == -1) {
                listLabels.add("' '");
                listValues.add(" ");
            } else {
                listLabels.add("'" + escapeJsString(key) + "'");
                listValues.add(String.valueOf(map.get(key)));
            }
        }
        chartLabels = listLabels.toString();
        chartValues = listValues.toString();
        // Message 0 carries nothing; it only wakes UpdateHandler, which reads the two fields set
        // just above.
        updateHandler.sendEmptyMessage(0);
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


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Runs initViews and then loadData directly, so the pager is in place before the loader thread
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Holds the activity through a weak reference so a pending message does not keep it alive.
     */
    static class UpdateHandler extends Handler {
        private WeakReference<TaggedMeActivity> activityRef;

        public UpdateHandler(TaggedMeActivity activity) {
            activityRef = new WeakReference<TaggedMeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaggedMeActivity activity = activityRef.get();
            activity.renderChart(activity.webView, activity.chartLabels, activity.chartValues, "Tagged Me Post");
        }
    }

    /**
     * Reaches the activity through a weak reference and calls loadTagStats on this thread.
     */
    static class TagLoaderThread extends Thread {
        private WeakReference<TaggedMeActivity> activityRef;

        public TagLoaderThread(TaggedMeActivity activity) {
            activityRef = new WeakReference<TaggedMeActivity>(activity);
        }

        @Override
        public void run() {
            super.run();
            activityRef.get().loadTagStats();
        }
    }
}
