/*
 * Shows a blocking, full-screen modal progress dialog with a message and either a horizontal bar
 * (style 0) or a circular bar (any other style). RefreshDialogBuilder holds colours, dp sizes, the
 * style and a window animation, and fills them with defaults from colour resources; create() hands
 * the builder to the constructor. The constructor inflates the layout and styles it once through
 * initView and applyStyle. After that, show may be called repeatedly to update the progress and
 * text. dismiss closes the window and drops every reference, after which show does nothing because
 * config is null.
 */
package tr.norbelor.trackernew.ui.dialog.refreshdialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.util.DensityUtil;

/**
 * 刷新数据的对话框
 * 支持确定百分比的进度条
 * 支持线形进度条，圆形进度条
 */
public class RefreshDialog{

    /**
     * Holds the styling options. A null builder passed to the constructor is replaced with
     * defaults, and dismiss sets this field to null, which turns show into a no-op.
     */
    private RefreshDialogBuilder config;
    private Dialog dialog;
    private Context context;
    /**
     * Length in milliseconds of the horizontal bar's progress animations; the circular bar
     * animates through its own updateProgress.
     */
    private long animDuration=300;

    private RelativeLayout windowBackground;
    private RelativeLayout viewBackground;
    private TextView messageText;
    private ProgressBar progressBar;
    private MNHudCircularProgressBar circularProgressBar;

    public RefreshDialog(Context context,RefreshDialogBuilder config){
        this.context=context;
        this.config=config;
        if(this.config==null){
            this.config=new RefreshDialogBuilder(this.context);
        }
        initView();
    }

    private void initView(){
        // Inflated without a parent because setContentView below attaches it to the dialog's
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.mn_progress_bar_dialog_layout, null);
        dialog=new Dialog(context,R.style.MNCustomDialog);
        // Back presses and outside touches are ignored, so only dismiss closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The window is stretched to the display's full pixel width and height instead of wrapping
        // its content.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
        // Zero means no animation resource was chosen. If applying the resource throws, the
        // exception is swallowed and the window keeps its default transitions.
        if(config.windowAnimations!=0){
            try{
                dialog.getWindow().setWindowAnimations(config.windowAnimations);
            }catch(Exception e){}
        }

        windowBackground=view.findViewById(R.id.dialog_window_background);
        viewBackground=view.findViewById(R.id.dialog_view_bg);
        messageText=view.findViewById(R.id.tvShow);
        progressBar=view.findViewById(R.id.horizontalProgressBar);
        circularProgressBar=view.findViewById(R.id.circularProgressBar);

        // Both bars start hidden. show reveals only the one matching config.style, so a given
        // dialog displays one kind of bar.
        progressBar.setVisibility(View.GONE);
        circularProgressBar.setVisibility(View.GONE);

        // Starting at zero means the first animated show runs from 0 to the requested value.
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        circularProgressBar.setProgress(0f);

        messageText.setText("");

        // Must run after the views above are found, since it styles each of them.
        applyStyle();
    }

    /**
     * 设置相关样式
     */
    private void applyStyle(){
        // Colours and sizes come from config, and each dp size is turned into pixels through
        // DensityUtil.dpToPx for this context.
        if(config==null){
            config=new RefreshDialogBuilder(context);
        }
        //========================
        //设置对话框窗口背景色
        windowBackground.setBackgroundColor(config.windowBgColor);

        //========================
        //设置消息文本颜色
        messageText.setTextColor(config.textColor);

        //========================
        //设置对话框本身的样式
        GradientDrawable mContentBackground = (GradientDrawable) viewBackground.getBackground();
        //设置中心部分的背景颜色
        mContentBackground.setColor(config.viewBgColor);
        //设置边框的颜色和宽度
        mContentBackground.setStroke(DensityUtil.dpToPx(context,config.strokeWidth), config.transColor);
        //设置圆角的大小
        mContentBackground.setCornerRadius(DensityUtil.dpToPx(context,config.cornerRadius));
        // setBackground only exists from API 16. On either path the same GradientDrawable is set
        // back; it is taken from the dialog_view_bg background, which must be a GradientDrawable
        // for the cast above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewBackground.setBackground(mContentBackground);
        }else{
            //这个方法在API 16之后不推荐使用
            viewBackground.setBackgroundDrawable(mContentBackground);
        }

        //========================
        //设置progressBar的样式
        GradientDrawable colorDrawableBg= new GradientDrawable();
        // Layer 0 is the full-width track in progressBgColor, with rounded ends.
        colorDrawableBg.setColor(config.progressBgColor);
        colorDrawableBg.setCornerRadius(DensityUtil.dpToPx(context,config.barCornerRadius));

        GradientDrawable colorDrawableBg2= new GradientDrawable();
        colorDrawableBg2.setColor(config.progressBgColor);
        colorDrawableBg2.setCornerRadius(DensityUtil.dpToPx(context,config.barCornerRadius));

        // Clipped from the left. ProgressBar sets a ClipDrawable's level from 0 to 10000 in
        // proportion to progress over max, so with max 100 a secondary value of 40 gives level
        // 4000 and the left 40% is drawn.
        ClipDrawable topLayer2 = new ClipDrawable(colorDrawableBg2,Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable colorDrawableProgress1= new GradientDrawable();
        colorDrawableProgress1.setColor(config.progressColor);
        colorDrawableProgress1.setCornerRadius(DensityUtil.dpToPx(context,config.barCornerRadius));

        // The main progress layer in progressColor is clipped the same way and listed last, so it
        // draws on top of the other two.
        ClipDrawable topLayer3 = new ClipDrawable(colorDrawableProgress1,Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] drawables = new Drawable[]{
                colorDrawableBg,topLayer2,topLayer3
        };
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // ProgressBar looks up layers by these ids to decide which one is the track and which one
        // each progress value clips.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
        // The bar height comes from progressBarHeight in dp, 4 dp by default. The params must be
        // written back for the change to take effect.
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.height=DensityUtil.dpToPx(context,config.progressBarHeight);
        progressBar.setLayoutParams(layoutParams);

        //========================
        //设置圆形进度条的样式
        circularProgressBar.setBackgroundColor(config.progressBgColor);
        // The circular bar gets the same two colours, with stroke widths of 3 dp for progress and
        // 1 dp for its background ring by default.
        circularProgressBar.setColor(config.progressColor);
        circularProgressBar.setProgressBarWidth(DensityUtil.dpToPx(context,config.progressBarWidth));
        circularProgressBar.setBackgroundProgressBarWidth(DensityUtil.dpToPx(context,config.backgroundProgressBarWidth));
    }

    /**
     * Acts only while the dialog is showing: it closes the window and clears the context and views
     * so they are no longer held. If the dialog is not showing, nothing is cleared and the object
     * can still be shown later. Any exception during dismissal is ignored.
     */
    public void dismiss(){
        try{
            if ((dialog != null)&&(dialog.isShowing())) {
                dialog.dismiss();
                dialog=null;
                context=null;
                config=null;
                windowBackground=null;
                viewBackground=null;
                messageText=null;
                progressBar=null;
                circularProgressBar=null;
            }
        }catch(Exception e){}
    }

    /**
     *显示进度，更新progressbar和文本
     *
     *
     * @param progress 主进度值
     * @param secondaryProgress 次进度值，只对线性progressbar有效，圆形progressbar会忽略该参数
     * @param message 要显示的文本
     * @param useAnim 设置是否需要动画
     */
    public void show(int progress, int secondaryProgress,String message, boolean useAnim){
        // Once dismiss has cleared config, the whole call does nothing.
        if(config!=null){
            // Style 0 selects the horizontal bar. Any other value selects the circular one, which
            // ignores secondaryProgress.
            if(config.style==0){
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Without animation, both values jump straight to the new numbers.
                if(!useAnim){
                    progressBar.setProgress(progress);
                    progressBar.setSecondaryProgress(secondaryProgress);
                }else{
                    // Each animation starts from the bar's current value and runs to the new one.
                    // For example, going from 20 to 60 takes animDuration ms with easing at both
                    // ends. The animators keep the bar, since dismiss() may clear the field first.
                    final ProgressBar bar = progressBar;
                    final ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(),progress);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(animDuration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //获取当前动画的进度值, int类型, 是 ValueAnimator.setIntValues(start, end); 设置值
                            int currentValue = (Integer) animator.getAnimatedValue();
                            //只需要在这个地方进行对UI的更新即可, currentValue 会从 start ~ end
                            bar.setProgress(currentValue);
                        }
                    });
                    animator.start();

                    // Runs alongside the main-progress animator with the same duration and easing,
                    // so both values arrive together.
                    final ValueAnimator animator2 = ValueAnimator.ofInt(progressBar.getSecondaryProgress(),secondaryProgress);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator2.setDuration(animDuration);
                    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //获取当前动画的进度值, int类型, 是 ValueAnimator.setIntValues(start, end); 设置值
                            int currentValue = (Integer) animator2.getAnimatedValue();
                            //只需要在这个地方进行对UI的更新即可, currentValue 会从 start ~ end
                            bar.setSecondaryProgress(currentValue);
                        }
                    });
                    animator2.start();
                }
            }else{
                if (circularProgressBar.getVisibility() == View.GONE) {
                    circularProgressBar.setVisibility(View.VISIBLE);
                }
                // The circular bar receives only the main value and handles its own animation
                // according to useAnim.
                circularProgressBar.updateProgress(progress,useAnim);
            }
            messageText.setText(message);
            // Called on every update. Showing a Dialog that is already visible keeps it on screen,
            // so repeated calls just refresh the bar and text.
            dialog.show();
        }
    }
    /**
     * Shorthand for a call without secondary progress: it passes 0, so on the horizontal bar any
     * earlier secondary value drops to zero. For example, show(50, msg, true) animates secondary
     * from its last value down to 0.
     */
    public void show(int progress,String message, boolean useAnim){
        show(progress,0,message,useAnim);
    }

    /**
     * 创建builder的样板类
     *
     *
     *
     */
    public final static class RefreshDialogBuilder {
        /**
         * Kept so that create can build the dialog on the same context the default colours were
         * read from.
         */
        private Context context;

        /**
         * Colours are resolved ARGB values, not resource ids; RefreshDialog reads these
         * package-private fields directly.
         */
        int windowBgColor;
        int viewBgColor;
        int transColor;
        int textColor;
        /**
         * Radius, width and height values are in dp and are converted to pixels when applied.
         */
        float cornerRadius;
        float strokeWidth;

        int progressBgColor;
        int progressColor;
        float barCornerRadius;
        int progressBarHeight;

        /**
         * 0 means the horizontal bar; any other value means the circular one.
         */
        int style;
        int progressBarWidth;
        int backgroundProgressBarWidth;
        /**
         * A window animation style resource id, or 0 for none.
         */
        int windowAnimations;

        /**
         * 构造方法，默认设置一些样式
         * @param context
         */
        public RefreshDialogBuilder(Context context){
            this.context=context;
            windowBgColor=this.context.getResources().getColor(R.color.mn_colorDialogWindowBg);
            viewBgColor=this.context.getResources().getColor(R.color.mn_colorDialogViewBg);
            transColor=this.context.getResources().getColor(R.color.mn_colorDialogTrans);
            textColor=this.context.getResources().getColor(R.color.mn_colorDialogTextColor);
            // Default sizes in dp: 6 dp rounded corners and no border stroke.
            cornerRadius=6f;
            strokeWidth=0f;

            progressBgColor=this.context.getResources().getColor(R.color.mn_colorDialogProgressBarBgColor);
            progressColor=this.context.getResources().getColor(R.color.mn_colorDialogProgressBarProgressColor);
            barCornerRadius=2f;
            style=0;
            progressBarWidth=3;
            backgroundProgressBarWidth=1;
            progressBarHeight=4;
            windowAnimations=0;
        }

        /**
         * The only setter, and it is chainable; all other options keep the defaults set above.
         */
        public RefreshDialogBuilder setStyle(int style){
            this.style=style;
            return this;
        }

        /**
         * builder的核心，生成对象
         *
         * @return 返回对话框
         */
        public RefreshDialog create() {
            // Each call makes a new dialog with its own inflated view, and that dialog uses this
            // builder as its config.
            return new RefreshDialog(context,this);
        }

    }
}
