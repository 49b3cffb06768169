/*
 * Produces what the chart WebViews show: getRecentDays and countPostsByDay make the labels and
 * per-day counts, and buildChartHtml places the label and value literals as they are into a page
 * whose script scales the y-axis to the largest value and draws a line with dots on a canvas.
 */
package tr.norbelor.trackernew.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tr.norbelor.trackernew.entities.Post;

/**
 * Builds the self-contained chart page the WebViews load with a null base URL, and the labels and
 * counts it draws.
 */
public class ChartHtmlBuilder {

    /**
     * A line chart page drawn by inline script. labels and values are script array literals, e.g.
     * "['01.02', '01.03']" and a ChartStore.buildHistory string such as "[3, ,5]"; a blank value is
     * a hole in the array and leaves a gap in the line. An empty title draws none.
     */
    public static String buildChartHtml(String labels, String values, String title) {
        // Backslashes are escaped before quotes, so a title cannot close the single-quoted script
        // string early; O'Brien becomes O\'Brien. labels and values go in unescaped, so they must
        // already be valid script literals.
        String t = title == null ? "" : title.replace("\\", "\\\\").replace("'", "\\'");
        // In the script, m starts at 1, so an empty or all-zero series never divides by zero; a
        // single point sits at mid-width; a non-number value resets p, which breaks the line; k
        // keeps about 8 labels, counted back from the last so that the newest day always has one,
        // e.g. n = 30 gives k = 4 and labels at 29, 25, down to 1; t0 leaves room at the top only
        // when there is a title.
        return "<html><head><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<style>html,body{margin:0;height:100%;background:transparent}canvas{display:block}</style>"
                + "</head><body><canvas id='c'></canvas><script>"
                + "var L=" + labels + ",V=" + values + ",T='" + t + "';"
                + "var c=document.getElementById('c'),w=c.width=innerWidth,h=c.height=innerHeight,g=c.getContext('2d');"
                + "var n=Math.max(L.length,V.length),m=1,i,p=0,k=Math.ceil(n/8),t0=T?24:10;"
                + "for(i=0;i<n;i++)if(V[i]>m)m=V[i];"
                + "function X(i){return 16+(w-32)*(n>1?i/(n-1):0.5)}function Y(v){return t0+(h-t0-22)*(1-v/m)}"
                + "g.font='11px sans-serif';g.textAlign='center';g.fillStyle='#888';g.strokeStyle='#4DCAC2';g.lineWidth=2;"
                + "if(T)g.fillText(T,w/2,14);g.beginPath();"
                + "for(i=0;i<n;i++){if(typeof V[i]!='number'){p=0;continue}"
                + "if(p)g.lineTo(X(i),Y(V[i]));else g.moveTo(X(i),Y(V[i]));p=1}g.stroke();"
                + "for(i=0;i<n;i++){if(L[i]!=null&&(n-1-i)%k==0)g.fillText(L[i],X(i),h-6);"
                + "if(typeof V[i]=='number'){g.beginPath();g.arc(X(i),Y(V[i]),3,0,7);g.fill()}}"
                + "</script></body></html>";
    }

    /**
     * Labels "MM.dd" for the given number of days ending today, oldest first, as a script array:
     * the days of a ChartStore.buildHistory(chart, days) string.
     */
    public static String getRecentDays(int days) {
        List<String> labels = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Stepping back days - 1 first makes the loop end on today; with days = 3 on the 10th it
        // gives 08, 09, 10, and Calendar.add carries across month and year ends.
        c.add(Calendar.DATE, 1 - days);
        for (int i = 0; i < days; i++) {
            labels.add("'" + new SimpleDateFormat("MM.dd").format(c.getTime()) + "'");
            c.add(Calendar.DATE, 1);
        }
        // List.toString joins with ", " inside brackets, giving ['01.02', '01.03'].
        return labels.toString();
    }

    /**
     * Posts per day of taken_at, keyed "yyyy.MM.dd", in the order the days first occur in posts.
     */
    public static Map<String, Integer> countPostsByDay(List<Post> posts) {
        Map<String, Integer> map = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        for (Post post : posts) {
            // taken_at is in seconds; format(Object) takes the long product as milliseconds.
            String day = format.format(post.getTaken_at() * 1000);
            Integer count = map.get(day);
            map.put(day, count == null ? 1 : count + 1);
        }
        return map;
    }
}
