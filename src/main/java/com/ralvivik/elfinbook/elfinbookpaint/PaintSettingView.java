/*
 * Settings panel for the writing pad, showing the current page's name and creation time, a pager
 * with one thumbnail per page and a grid of paper templates, all read from the WritingPadManager
 * singleton. The hosting context must be an ElfinWrittingPadActivity that also implements PageHost
 * and PageSwitcher. A page tap goes to switchPage; once the switch completes the page is
 * highlighted and the host's loadPreview returns a PaperConfig that rebuilds the template grid. A
 * template tap loads a background bitmap and hands it to PageHost.setPaperBackground. needRefresh
 * makes setCurrentPaperConfig run a full refresh the first time and after setNeedRefresh(true).
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.elfinbookpaint.t3.PageInfo;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaperConfig;
import com.ralvivik.elfinbook.elfinbookpaint.object.Thumbnail;
import com.ralvivik.elfinbook.elfinbookpaint.paperlist.PaperAdapter;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.ImageViewEx;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PaperStyleView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.FastClickUtil;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaintSettingView extends FrameLayout implements PaperAdapter.PaperClickListener,
        View.OnClickListener {

    private ElfinWrittingPadActivity activity;
    private TextView pageNameView;
    private ImageView editNameIcon;
    private TextView createTimeView;
    private TextView pageLabelView;
    private ViewPager viewPager;
    private ImageView helpIcon;
    private ImageView shareIcon;
    private TextView paperLabel;
    private RecyclerView paperList;
    private View remindDot;

    /**
     * Config of the shown page; setUpPaperRecyclerView and onPaperClick read its fields directly,
     * so setCurrentPaperConfig or updatePage must supply one before either runs.
     */
    private PaperConfig paperConfig;

    /**
     * Starts true so the first setCurrentPaperConfig performs a full refresh; refreshSettings sets
     * it back to false.
     */
    private boolean needRefresh = true;

    public PaintSettingView(@NonNull Context context) {
        this(context, null);
    }

    private PageHost pageHost;
    private PageSwitcher pageSwitcher;
    private PageAdapter pageAdapter;
    private void updatePageInfo(int currentIndex) {
        WritingPadManager writingPadManager = WritingPadManager.getInstance();
        // An index at or past the page count leaves both labels unchanged.
        if(writingPadManager.getPages().size() <= currentIndex){
            return;
        }
        PageInfo pageInfo = (PageInfo) writingPadManager.getPages().get(currentIndex);

        pageNameView.setText(pageInfo.getName());

        createTimeView.setText(pageInfo.getCreateTime());
    }

    private void applyPaperConfig(PaperConfig config){
        paperConfig = config;
        setUpPaperRecyclerView();
    }

    private void onShareClick(View view){
        if(FastClickUtil.isRepeatClick(view.getId())){
            return;
        }
        pageHost.onShareRequested();
    }

    private void onHelpClick(Context context, View view){
        if(FastClickUtil.isRepeatClick(view.getId())){
            return;
        }
        PenPreferences.hideIntro(getContext());
        remindDot.setVisibility(INVISIBLE);
        WritingPadManager manager = WritingPadManager.getInstance();
        manager.showActivity((Activity) context);
    }

    private void setupPagerLayout() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Sizes depend on the pager width, so they are computed on the first global
                // layout, and the listener removes itself so this runs once. With a width of 1000
                // px and 6 dp equal to 18 px, pageWidth is 232, height 774 (232 × 2 × 1.67) and
                // right padding 533 (232 × 2.3).
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int pageWidth = (int) (viewPager.getWidth() / 4 - DisplayUtils.dpToPx(6, getContext()));
                viewPager.getLayoutParams().height = (int) (pageWidth * 2 * 1.67);
                viewPager.setPadding(0, 0, (int)(pageWidth*2.3), 0);
            }

        });
    }

    public  PaintSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All three casts use the same context, so a context that is not an
        // ElfinWrittingPadActivity implementing both interfaces throws ClassCastException here.
        activity = (ElfinWrittingPadActivity) context;
        pageHost = (PageHost) context;
        pageSwitcher = (PageSwitcher) context;
        LayoutInflater.from(context).inflate(LayoutRes.fragment_paint_setting, this);

        pageNameView = findViewById(ViewIds.page_name);
        editNameIcon = findViewById(ViewIds.iv_edit_page_name);
        createTimeView = findViewById(ViewIds.create_time);
        pageLabelView = findViewById(ViewIds.textView4);
        viewPager = findViewById(ViewIds.viewpager);
        helpIcon = findViewById(ViewIds.iv_help);
        shareIcon = findViewById(ViewIds.iv_share);
        paperLabel = findViewById(ViewIds.tv_paper);
        paperList = findViewById(ViewIds.rv_paper);
        remindDot = findViewById(ViewIds.remind_dot);

        paperLabel.setText(WritingPadManager.getInstance().getCacheValue("Template"));
        pageLabelView.setText(WritingPadManager.getInstance().getCacheValue("Page"));


        pageAdapter = new PageAdapter(getContext());
        viewPager.setAdapter(pageAdapter);

        // Keeps up to five pages on each side of the current one instantiated, so swiping within
        // that range does not destroy and reload their thumbnails.
        viewPager.setOffscreenPageLimit(5);
        setupPagerLayout();

        shareIcon.setOnClickListener(this::onShareClick);
        helpIcon.setOnClickListener(view -> onHelpClick(context, view));

        // The empty onClick still makes the root clickable, so taps on blank parts of the panel
        // are consumed instead of reaching views behind it.
        setOnClickListener(this);

        // The dot stays visible while PenPreferences reports the intro as pending; onHelpClick
        // clears both the preference and the dot.
        if(PenPreferences.shouldShowIntro(getContext())){
            remindDot.setVisibility(VISIBLE);
        }else{
            remindDot.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * Pager adapter over one prebuilt view per page, each tagged with its index. The view list is
     * sized from the page count at construction, while getCount reads the live count, so
     * initPageAdapter must create a new adapter when the number of pages changes.
     */
    public class PageAdapter extends PagerAdapter {
        private List<View> pageViews;
        public PageAdapter(Context context) {
            super();
            LogUtils.logWithTag("PaintSettingView", "创建PageViewPageAdapter");
            pageViews = new ArrayList<>();
            int size = WritingPadManager.getInstance().getPages().size();
            for (int i=0;i<size;i++){
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                View view = inflater.inflate(LayoutRes.item_preview_viewpager, null,
                        false);
                view.setTag(i);
                pageViews.add(view);
            }
        }

        /**
         * Bitmaps arrive through callbacks, so they are set via runOnUiThread to touch the view
         * only on the UI thread.
         */
        private void setBitmapOnUi(ImageViewEx imageView, Bitmap bitmap){
            ((Activity) getContext()).runOnUiThread(()->{
                imageView.setImageBitmapNoRequestLayout(bitmap);
            });
        }

        private void onPageClick(int position, View view){
            // Highlighting and the info update run only from the completion callback; no
            // onTerminated action is given.
            pageSwitcher.switchPage(position, ()->{
                onPageSelected(position);
            }, null);
        }

        private void onPageSelected(int position){
            highlightPage(position);
            updatePage(position);
        }

        private void loadCurrentBitmap(ImageView imageView){
            // While the manager is dirty the bitmap is not read yet; the dismiss listener shows it
            // later on the UI thread, otherwise it is set right away.
            if(WritingPadManager.getInstance().isDirty()){
                WritingPadManager.getInstance().setDismissListener(
                        ()->{
                            showCurrentBitmapOnUi(imageView);
                        }
                );
            }else{
                Bitmap bitmap = WritingPadManager.getInstance().getCurrentBitmap();
                imageView.setImageBitmap(bitmap);
            }

        }

        private void loadThumbnail(ImageViewEx imageViewEx, int position){
            LogUtils.logWithTag("PaintSettingView", "当前显示缩略图:"+position);
            WritingPadManager.getInstance().renderPage(position, (bitmap)->{
                setBitmapOnUi(imageViewEx, bitmap);
            });
        }

        private void showCurrentBitmapOnUi(ImageView imageView) {
            activity.runOnUiThread(()->{
                Bitmap bitmap = WritingPadManager.getInstance().getCurrentBitmap();
                imageView.setImageBitmap(bitmap);
            });
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view==o;
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            FrameLayout layout = view.findViewById(ViewIds.fl_item);
            TextView tv = view.findViewById(ViewIds.tv_page);
            // The label is 1-based: position 2 of 5 pages reads "3/5"; Locale.CHINA fixes the
            // number formatting regardless of device locale.
            tv.setText(String.format(Locale.CHINA,"%d/%d", position+1, getCount()));
            final ImageViewEx imageViewEx = layout.findViewById(ViewIds.iv_item);
            imageViewEx.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the current page gets the border and the live bitmap; every other page gets a
            // thumbnail rendered by the manager.
            if(WritingPadManager.getInstance().getPageIndex() == position){
                layout.setForeground(getContext().getResources().getDrawable(
                        DrawableIds.shape_page_round_border));
                loadCurrentBitmap(imageViewEx);
            }else{
                layout.setForeground(null);
                loadThumbnail(imageViewEx, position);
            }
            container.addView(view);
            layout.setOnClickListener((_view)->{
                onPageClick(position, _view);
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = pageViews.get(position);
            FrameLayout layout = view.findViewById(ViewIds.fl_item);
            ImageView iv = layout.findViewById(ViewIds.iv_item);
            // Clearing the image drops the view's bitmap when the page leaves the pager's window;
            // instantiateItem loads it again.
            iv.setImageBitmap(null);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View)object;
            // -2 is PagerAdapter.POSITION_NONE and is returned for every view, so each
            // notifyDataSetChanged removes and re-instantiates all live pages, reloading their
            // bitmaps and borders.
            int position = -2;
            if((Integer) view.getTag() == WritingPadManager.getInstance().getPageIndex()) {
                position = -2;
            }else{
                position = -2;
            }
            return position;
        }

        @Override
        public int getCount() {
            return WritingPadManager.getInstance().getPages().size();
        }

        public void highlightPage(int position){
            int size = WritingPadManager.getInstance().getPages().size();
            // Draws the border on the selected page's frame and removes it from all others,
            // indexing the prebuilt views by the live page count.
            for (int i=0;i<size;i++){
                View view = pageViews.get(i);
                FrameLayout layout = view.findViewById(ViewIds.fl_item);
                if(position == i){
                    layout.setForeground(getContext().getResources().getDrawable(DrawableIds.shape_page_round_border));
                }else{
                    layout.setForeground(null);
                }
            }
        }

        public void refreshCurrentPreview(){
            // Reloads just the current page's image in place, without re-instantiating any pager
            // item.
            int position = WritingPadManager.getInstance().getPageIndex();
            View view = pageViews.get(position);
            final ImageView imageView = view.findViewById(ViewIds.iv_item);
            loadCurrentBitmap(imageView);
        }

    }

    public interface PageSwitcher{
        void switchPage(int targetPage, Runnable pageSwitchedCallback, Runnable onTerminated);
    }

    public interface PageHost{
        /**
         * Returns the page's PaperConfig through a callback rather than a return value.
         */
        void loadPreview(int position, PaperConfigCallback callback);
        void setPaperBackground(Bitmap bitmap, int imageId);
        void onShareRequested();
    }

    public void updatePage(int index) {
        // Labels change immediately; the template grid is rebuilt only when the host calls back
        // into applyPaperConfig.
        updatePageInfo(index);
        pageHost.loadPreview(index, this::applyPaperConfig);

    }

    public PageAdapter getPageViewPageAdapter() {
        return pageAdapter;
    }

    public void refreshSettings() {
        LogUtils.logWithTag("PaintSettingView", "刷新SettingView");
        int pageIndex = WritingPadManager.getInstance().getPageIndex();
        updatePageInfo(pageIndex);
        // This needs paperConfig to be set already; notifyDataSetChanged then re-instantiates
        // every live page because getItemPosition returns POSITION_NONE.
        setUpPaperRecyclerView();
        viewPager.getAdapter().notifyDataSetChanged();
        needRefresh = false;

    }

    public void initPageAdapter(){
        pageAdapter = new PageAdapter(getContext());
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.logWithTag("PaintSettingView", "调用onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void refreshCurrentPreview() {
        // Uses whichever adapter the pager holds now, so it follows a replacement made by
        // initPageAdapter.
        PageAdapter adapter = (PageAdapter) viewPager.getAdapter();
        if(null != adapter) {
            adapter.refreshCurrentPreview();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPaperClick(View view, int position) {
        // Clicks are ignored when the manager is locked or the paper is transferred, unless the
        // page already has a template: locked with backgroundId -1 ignores the click, locked with
        // backgroundId 1 still allows it.
        boolean canUse = WritingPadManager.getInstance().isLocked();
        boolean only = canUse || paperConfig.transferredPaper;

        only = paperConfig.backgroundId != -1 ? false : only;


        if(only){
            return;
        }
        // Selection is exclusive: all thumbnails are cleared and every PaperStyleView is
        // unselected through the static call, then only the tapped one is marked.
        for(Thumbnail thumbnail : this.paperItems){
            thumbnail.setSelected(false);
        }
        Thumbnail paperItem = this.paperItems.get(position);
        paperItem.setSelected(true);
        PaperStyleView.setUnselectedAll();
        ((PaperStyleView)view).setPaperSelected(true);
        Bitmap bitmap = null;
        // Template ids 0 to 2 are logged as a theme change with the id as a string and load their
        // bitmap from the thumbnail; id -1 loads the saved background from Persistence.
        if(paperItem.getImageId() !=-1) {
            String i = null;
            switch ((paperItem).getImageId()){
                case 0:
                    i = "0";
                    break;
                case 1:
                    i = "1";
                    break;
                case 2:
                    i = "2";
                    break;
            }
            WritingPadManager.getInstance().logEvent("WritingPad_ChangeTheme",i);
            bitmap = paperItem.loadBitmap();
        }else{
            bitmap = Persistence.getInstance().loadBackground(getContext());
        }

        int imageId = (paperItem).getImageId();
        pageHost.setPaperBackground(bitmap, imageId);
    }

    public void setCurrentPaperConfig(PaperConfig paperConfig) {
        this.paperConfig = paperConfig;
        if(needRefresh){
            refreshSettings();
        }
        // When the current page is the last, the pager is placed one item earlier: with five
        // pages, index 4 shows item 3, while index 2 shows item 2.
        if(WritingPadManager.getInstance().getPageIndex() ==
                WritingPadManager.getInstance().getPages().size()-1){
            viewPager.setCurrentItem(WritingPadManager.getInstance().getPageIndex()-1, false);
        }else{
            viewPager.setCurrentItem(WritingPadManager.getInstance().getPageIndex(), false);
        }
    }

    public void setNeedRefresh(boolean flag){
        // Only a false flag can change: once true it stays true until refreshSettings clears it,
        // so setNeedRefresh(false) never cancels a pending refresh.
        if(!needRefresh) {
            needRefresh = flag;
        }
    }



    List<Thumbnail> paperItems;
    public void setUpPaperRecyclerView() {
        // With backgroundId -1 and no lock or transfer, the list is -1 (selected) plus 0, 1 and 2.
        // With backgroundId -1 and a lock or transfer, it holds only -1. With backgroundId 1 it is
        // 0, 1 and 2 with 1 selected. A new layout manager and adapter are installed on every
        // call.
        paperItems = new ArrayList<Thumbnail>();
        boolean canUse = WritingPadManager.getInstance().isLocked();
        boolean only = canUse || paperConfig.transferredPaper;
        only = paperConfig.backgroundId != -1 ? false : only;
            if(paperConfig.backgroundId == -1 || only){
                Thumbnail thumbnail = new Thumbnail(-1);
                thumbnail.setSelected(true);
                paperItems.add(thumbnail);
            }
            if(!only) {
                for (int i = 0; i < 3; i++) {
                    Thumbnail thumbnail = new Thumbnail(i);
                    if (paperConfig.backgroundId == i) {
                        thumbnail.setSelected(true);
                    }
                    paperItems.add(thumbnail);
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), PaperAdapter.spanCount);
            paperList.setLayoutManager(layoutManager);
            PaperAdapter adapter = new PaperAdapter(getContext(), paperItems, this);
            paperList.setAdapter(adapter);
    }

    public interface ThumbnailListener{
        void onLoadSuccess(int position);
        void onLoadError(int position, Throwable error);
    }
    /**
     * Matches applyPaperConfig, which updatePage passes as a method reference.
     */
    public interface PaperConfigCallback{
        void onPaperConfig(PaperConfig paperConfig);
    }

}
