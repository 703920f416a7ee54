/*
 * Lets the user pick one of several effect versions of a cropped bitmap taken from
 * CutImageActivity.sharedBitmap, tune it with three seek bars, and save it as a page in a new
 * folder or an existing document. initViews fills effectNames with four row labels and
 * effectBitmaps with four references to the shared bitmap; onResume replaces slots 0 to 2 with the
 * automatic, no-saturation and black-and-white results, the last one computed on a worker thread.
 * selectedStates records the current row, which bindItem, startSaveImage and onStartTrackingTouch
 * read to choose the bitmap to show, save or adjust. A seek bar render is stored in effectBitmap
 * and takes precedence over the row's bitmap until another row is picked. saveImg checks document
 * limits against the user's level, writes the image through SaveImageTask on a new thread, then
 * records the page through DocumentDao.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.ImageHandleHelper.ImageHandler;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.b.DocPage;
import com.ralvivik.elfinbook.b.DocumentDao;
import com.ralvivik.elfinbook.b.SessionStore;
import com.ralvivik.elfinbook.e.BitmapUtil;
import com.ralvivik.elfinbook.e.NetworkUtils;
import com.ralvivik.elfinbook.e.JsonUtils;
import com.ralvivik.elfinbook.e.LogUtils;
import com.ralvivik.elfinbook.e.StringUtils;
import com.ralvivik.elfinbook.e.TimeUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.SaveImageTask;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import rx.b_2;
import rx.c_2;

/**
 * Serves as its own seek bar listener and as the CommonAdapter callback, so the effect rows are
 * built in initItemView and filled in bindItem below.
 */
public class SpecialEffectsActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CommonAdapter.ItemCallback {
    @Bind(R.id.test_image)
    PinchImageView testImage;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @Bind(R.id.toolbar)
    AppBarLayout toolbar;
    @Bind(R.id.seek_saturation)
    AppCompatSeekBar seekSaturation;
    @Bind(R.id.seek_luminance)
    AppCompatSeekBar seekLuminance;
    @Bind(R.id.seek_hue)
    AppCompatSeekBar seekHue;
    @Bind(R.id.filter_menu)
    LinearLayout filterMenu;
    @Bind(R.id.close_filter)
    View closeFilter;
    @Bind(R.id.alter_floder_name)
    EditText alterFloderName;
    /**
     * Created in initViews after the labels exist; each notifyDataSetChanged reruns bindItem for
     * every row.
     */
    private CommonAdapter specialAdapter;
    /**
     * Row labels; its size sets how many selectedStates entries resetSelection and onItemClick
     * create, four after initViews.
     */
    private ArrayList<String> effectNames = new ArrayList<String>();
    /**
     * Pages handed to DocumentDao; cleared at the start of each save and given one page per save.
     */
    private ArrayList<DocPage> savedPages = new ArrayList<DocPage>();
    /**
     * Intent extra key for the insert mode; insertTypeFolder creates a new folder, and any other
     * value takes the document branch in saveImg.
     */
    public static String insertTypeKey = "insert_type";
    public static int insertTypeFolder = 1;
    public static int insertTypeDoc = 2;
    /**
     * Defaults to 1, the same value as insertTypeFolder, when the extra is absent.
     */
    private int insertType = 1;
    /**
     * Result of the latest seek bar render; while non-null and not recycled it replaces the
     * selected row in the preview and is what startSaveImage saves. onItemClick recycles and
     * clears it.
     */
    private Bitmap effectBitmap;
    /**
     * Maps row position to selected; after resetSelection or onItemClick exactly one of positions
     * 0 to effectNames.size()-1 is true. bindItem and startSaveImage unbox get(i), so they depend
     * on those entries existing.
     */
    private SparseArray<Boolean> selectedStates = new SparseArray<>();
    private String savePath;
    /**
     * Indexed like the rows; slots are replaced in place so the list stays at four entries.
     */
    private ArrayList<Bitmap> effectBitmaps = new ArrayList<Bitmap>();
    /**
     * Latest result per effect; onItemClick shows these fields directly, and toRoate reassigns all
     * four.
     */
    private Bitmap autoBitmap = null;
    private Bitmap enhanceBitmap = null;
    private Bitmap bwBitmap = null;
    /**
     * Starts as the shared bitmap and is only replaced by toRoate; onDestroy recycles it.
     */
    private Bitmap cachedBitmap = null;
    /**
     * Row whose list bitmap the seek bars render from; chosen at the start of each drag.
     */
    private int touchedIndex = 0;
    /**
     * These three mirror the seek bar progress; 50 is both the starting value and the reset value
     * used when another row is picked.
     */
    private float saturation = 50;
    private float luminance = 50;
    private float hue = 50;
    /**
     * True while applyColorAdjust is rendering; onProgressChanged drops user changes during that
     * time. volatile makes a write from one thread visible to reads on another.
     */
    private volatile boolean adjusting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cut_result_layout);
        // bind must follow setContentView so the ids resolve; initViews then uses the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Clears the map, marks every label position false, then selects row 0; with no labels it
     * still creates the single entry 0 = true.
     */
    private void resetSelection() {
        selectedStates.clear();
        for (int i = 0; i < effectNames.size(); i++) {
            selectedStates.put(i, false);
        }
        // Row 0, the automatic effect, is the default selection.
        selectedStates.put(0, true);
    }

    private void initViews() {
        // Folder or document directory to save into; when it is empty the activity shows an error
        // and finishes before any adapter or list is set up.
        savePath = this.getIntent().getStringExtra(AppConstants.EXTRA_PATH);
        if (StringUtils.isEmpty(savePath)) {
            showToast(getResString(R.string.data_error));
            finish();
            return;
        }
        // The order here fixes the index meaning used by effectBitmaps and onItemClick: 0
        // automatic, 1 no-saturation enhance, 2 black and white, 3 the last label.
        effectNames.add(getResString(R.string.special_auto));
        effectNames.add(getResString(R.string.special_enhance));
        effectNames.add(getResString(R.string.special_bw));
        effectNames.add(getResString(R.string.special_self));
        resetSelection();
        // resetSelection ran just above, after the four labels were added, so the adapter starts
        // with four selection entries and row 0 selected.
        specialAdapter = new CommonAdapter(effectNames, R.layout.list_specialeffect_item_layout, this);
        actRecycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        actRecycleview.setAdapter(specialAdapter);
        // Read after the adapter is set; saveImg compares it with insertTypeFolder.
        insertType = this.getIntent().getIntExtra(insertTypeKey, 1);
        effectBitmaps.clear();
        // All four slots start as the same shared bitmap; applyEnhance later replaces slots 0 to 2
        // while slot 3 keeps the shared one.
        effectBitmaps.add(CutImageActivity.sharedBitmap);
        effectBitmaps.add(CutImageActivity.sharedBitmap);
        effectBitmaps.add(CutImageActivity.sharedBitmap);
        effectBitmaps.add(CutImageActivity.sharedBitmap);
        cachedBitmap = CutImageActivity.sharedBitmap;
        seekHue.setOnSeekBarChangeListener(this);
        seekLuminance.setOnSeekBarChangeListener(this);
        seekSaturation.setOnSeekBarChangeListener(this);
        // Listeners are attached before these calls, but setProgress from code reports fromUser
        // false, so no render starts here.
        seekSaturation.setProgress((int) saturation);
        seekLuminance.setProgress((int) luminance);
        seekHue.setProgress((int) hue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyEnhance();
    }

    /**
     * First link of a chain: applyEnhance calls applyNoSaturationEnhance, which calls
     * applyBwEffect. The first two compute synchronously on the calling thread, and the preview
     * ends on the black-and-white result once its thread finishes.
     */
    private void applyEnhance() {
        showProgress();
        Bitmap autoEffectBitmap = new ImageHandler().EnhanceImage(SpecialEffectsActivity.this, CutImageActivity.sharedBitmap); //自动
        // Removing and re-adding at the same index keeps the list at four entries with the new
        // bitmap in the same row.
        effectBitmaps.remove(0);
        autoBitmap = autoEffectBitmap;
        effectBitmaps.add(0, autoBitmap);
        specialAdapter.notifyDataSetChanged();
        testImage.setImageBitmap(autoEffectBitmap);
        applyNoSaturationEnhance();
        dismissProgress();
    }

    /**
     * Also called from onItemClick when enhanceBitmap is still null; each call ends by starting a
     * new black-and-white computation.
     */
    private void applyNoSaturationEnhance() {
        Bitmap mogicEffectBitmap = new ImageHandler().noStaurEnhance(SpecialEffectsActivity.this, CutImageActivity.sharedBitmap);
        effectBitmaps.remove(1);
        enhanceBitmap = mogicEffectBitmap;
        effectBitmaps.add(1, enhanceBitmap);
        specialAdapter.notifyDataSetChanged();
        applyBwEffect();
    }

    /**
     * Returns at once; the black-and-white bitmap is computed from the shared bitmap on a new
     * thread and put into slot 2 and the preview later.
     */
    private void applyBwEffect() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bwEffectBitmap = new ImageHandler().BwImage(SpecialEffectsActivity.this, CutImageActivity.sharedBitmap); //黑白
                // The list changes on the UI thread, together with the adapter refresh.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        effectBitmaps.remove(2);
                        bwBitmap = bwEffectBitmap;
                        effectBitmaps.add(2, bwBitmap);
                        dismissProgress();
                        specialAdapter.notifyDataSetChanged();
                        testImage.setImageBitmap(bwBitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    public void initItemView(View itemView, SparseArray<View> itemViews, CommonAdapter.ItemViewHolder vh) {
        // Caches the three child views by id so bindItem can fetch them through vh.getView without
        // searching again.
        itemViews.put(R.id.item_special_icon, itemView.findViewById(R.id.item_special_icon));
        itemViews.put(R.id.item_special_icon_shape, itemView.findViewById(R.id.item_special_icon_shape));
        itemViews.put(R.id.item_special_txt, itemView.findViewById(R.id.item_special_txt));
        // The view holder itself is set as the row's click listener.
        itemView.setOnClickListener(vh);
    }

    @Override
    public void bindItem(CommonAdapter.ItemViewHolder vh, int position) {
        ImageView icon = (ImageView) vh.getView(R.id.item_special_icon);
        View shapeView = vh.getView(R.id.item_special_icon_shape);
        TextView name = (TextView) vh.getView(R.id.item_special_txt);
        name.setText(effectNames.get(position));
        // Only the selected row drives the large preview, so every notifyDataSetChanged also
        // resets the preview to that row's entry, or to the live adjusted bitmap when one exists.
        if (selectedStates.get(position) && effectBitmaps.size() > position) {
            shapeView.setVisibility(View.VISIBLE);
            // Each bind of the selected row replaces effectBitmap with a new copy of itself before
            // showing it.
            if (effectBitmap != null && !effectBitmap.isRecycled()) {
                effectBitmap = BitmapUtil.copyBitmap(effectBitmap);
                testImage.setImageBitmap(effectBitmap);
            } else {
                testImage.setImageBitmap(effectBitmaps.get(position));
            }
        } else {
            shapeView.setVisibility(View.GONE);
        }

        // A row whose index has no bitmap yet keeps its previous icon.
        if (effectBitmaps.size() > position) {
            icon.setImageBitmap(effectBitmaps.get(position));
        }

    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        // setProgress from code reports fromUser false, so these resets do not re-render; the
        // saturation, luminance and hue fields are reset to match the bars.
        if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.setVisibility(View.GONE);
            closeFilter.setVisibility(View.GONE);
            seekSaturation.setProgress(50);
            seekLuminance.setProgress(50);
            seekHue.setProgress(50);
            saturation = 50;
            luminance = 50;
            hue = 50;
        }
        try {
            // Rebuilds the map so that only the clicked position is true.
            selectedStates.clear();
            for (int i = 0; i < effectNames.size(); i++) {
                selectedStates.put(i, false);
            }
            selectedStates.put(position, true);
            switch (position) {
                case 0:
                    testImage.setImageBitmap(autoBitmap);
                    break;
                case 1:
                    // Computes the enhance result on demand, synchronously, so enhanceBitmap is
                    // set before the line below shows it.
                    if (enhanceBitmap == null) {
                        applyNoSaturationEnhance();
                    }
                    testImage.setImageBitmap(enhanceBitmap);
                    break;
                case 2:
                    // applyBwEffect returns before its thread finishes, so when bwBitmap is null
                    // the next line shows null and the result appears later from the thread's UI
                    // callback.
                    if (bwBitmap == null) {
                        applyBwEffect();
                    }
                    testImage.setImageBitmap(bwBitmap);
                    break;
                // Row 3 sets no image here; the preview then comes from bindItem, which shows
                // effectBitmaps.get(3) once notifyDataSetChanged runs.
                default:
                    break;
            }
            // Drops the seek bar result so the chosen effect is shown and saved unmodified.
            if (effectBitmap != null && !effectBitmap.isRecycled()) {
                effectBitmap.recycle();
                effectBitmap = null;
            }
        } catch (Exception e) {
        }
        // Redraws the selection highlight and, through bindItem, the preview for the new row.
        specialAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.save_ok_btn)
    public void saveImg() {
        if (NetworkUtils.isFastClick(R.id.save_ok_btn)) {
            return;
        }
        if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.setVisibility(View.GONE);
            closeFilter.setVisibility(View.GONE);
        }
        savedPages.clear();
        // The limit argument is 10 when savePath equals the stored root path and 5 otherwise. Over
        // the limit, missing user info or an empty level opens login, a level parsed below 1 stops
        // with a toast, and 1 or more continues.
        if (AppConstants.getValue(SpecialEffectsActivity.this, AppConstants.KEY_ROOT_PATH).equals(savePath)) {
            if (!DocumentDao.isWithinLimit(savePath, 10)) {
                UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
                if (userModel == null || StringUtils.isEmpty(userModel.getLevel())) {
                    toLogin();
                    return;
                }
                // Example: a level of "0.5" parses to 0.5, which is below 1, so saving stops with
                // a toast; "2" passes.
                if (Double.valueOf(userModel.getLevel()) < 1) {
                    showToast(getResString(R.string.no_vip_create_doc_limit));
                    return;
                }
            }
        } else {
            // The non-root path applies the same level rule as above with limit argument 5.
            if (!DocumentDao.isWithinLimit(savePath, 5)) {
                UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
                if (userModel == null || StringUtils.isEmpty(userModel.getLevel())) {
                    toLogin();
                    return;
                }
                if (Double.valueOf(userModel.getLevel()) < 1) {
                    showToast(getResString(R.string.no_vip_create_doc_limit));
                    return;
                }
            }
        }
        final String newName;
        final long lastTime;
        // An empty name uses the current time for both name and file. A typed name becomes the
        // name, while the file name and page time still come from the current time.
        if (StringUtils.isEmpty(alterFloderName.getText().toString())) {
            lastTime = System.currentTimeMillis();
            newName = TimeUtils.format(lastTime);
        } else {
            newName = alterFloderName.getText().toString();
            lastTime = System.currentTimeMillis();
        }
        // Folder mode saves into a new subfolder named from folderTime. If TimeUtils.format gives
        // F for folderTime and L for lastTime, the page path is savePath/F/L.jpg.
        if (insertType == insertTypeFolder) {
            // Read separately after lastTime, so the folder name and the file name can come from
            // different times.
            final long folderTime = System.currentTimeMillis();
            DocPage page = new DocPage();
            // Built before saving because insertFolder reads savedPages once the image has been
            // written.
            page.setPath(savePath + File.separator + TimeUtils.format(folderTime) + File.separator + TimeUtils.format(lastTime) + ".jpg");
            page.setTime(lastTime);
            page.setName(newName);
            savedPages.add(page);
            try {
                // Writes into the same savePath/F directory using the formatted lastTime as the
                // file name, matching the page path above.
                startSaveImage(lastTime, savePath + File.separator + TimeUtils.format(folderTime), new SaveImageTask.SaveCallback() {
                    @Override
                    public void onSaveSuccess() {
                        // 保存成功回调
                        // DocumentDao insertion, finish() and toasts run on the UI thread,
                        // whichever thread reports success.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Records the new folder, identified by folderTime, with its
                                // single page.
                                DocumentDao.insertFolder(savePath, savedPages, folderTime, new DocumentDao.FolderCreateListener() {
                                    @Override
                                    public void onSuccess(String path) {
                                        Log.e("-----INSERT_TYPE_FOLDER", "文档保存成功");
                                        // 回收bitmap
                                        if (CutImageActivity.sharedBitmap != null && !CutImageActivity.sharedBitmap.isRecycled()) {
                                            CutImageActivity.sharedBitmap.recycle();
                                        }
                                        // Result code 562 tells the caller a page was saved; only
                                        // this folder branch also sets DOC_CHANGED to true and
                                        // deletes the cut temp file.
                                        setResult(562);
                                        finish();
                                        AppConstants.DOC_CHANGED = true;
                                        CutImageActivity.deleteTempFile();
                                    }

                                    @Override
                                    public void onFailure() {
                                        AppConstants.DOC_CHANGED = false;
                                        Log.e("-----INSERT_TYPE_FOLDER", "文档保存失败");
                                        showToast(getResString(R.string.doc_write_fail));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onSaveFailure() {
                        // 保存失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResString(R.string.doc_write_fail));
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Document mode puts the page directly in savePath, named from lastTime.
            DocPage page = new DocPage();
            page.setPath(savePath + File.separator + TimeUtils.format(lastTime) + ".jpg");
            page.setTime(lastTime);
            page.setName(newName);
            savedPages.add(page);
            // This limit check runs after the page is added to savedPages; returning here leaves
            // the page there until the next save clears the list.
            if (!DocumentDao.canInsertPaper(savePath)) {
                UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
                if (userModel == null || StringUtils.isEmpty(userModel.getLevel())) {
                    toLogin();
                    return;
                }
                if (Double.valueOf(userModel.getLevel()) < 1) {
                    showToast(getResString(R.string.no_vip_paper_in_doc_limit));
                    return;
                }
            }
            try {
                // Saves into savePath itself, the directory used in the page path above.
                startSaveImage(lastTime, savePath, new SaveImageTask.SaveCallback() {
                    @Override
                    public void onSaveSuccess() {
                        // 保存成功回调
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DocumentDao.insertDoc(savePath, savedPages, new DocumentDao.FolderCreateListener() {
                                    @Override
                                    public void onSuccess(String path) {
                                        Log.e("-----INSERT_TYPE_DOC", "文档保存成功");
                                        // 回收bitmap
                                        if (CutImageActivity.sharedBitmap != null && !CutImageActivity.sharedBitmap.isRecycled()) {
                                            CutImageActivity.sharedBitmap.recycle();
                                        }
                                        setResult(562);
                                        finish();
                                        // The document branch clears DOC_CHANGED and shows a
                                        // success toast instead of deleting the temp file.
                                        AppConstants.DOC_CHANGED = false;
                                        showToast(getResString(R.string.doc_write_success));
                                    }

                                    @Override
                                    public void onFailure() {
                                        AppConstants.DOC_CHANGED = false;
                                        Log.e("-----INSERT_TYPE_DOC", "文档保存失败");
                                        showToast(getResString(R.string.doc_write_fail));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onSaveFailure() {
                        // 保存失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResString(R.string.doc_write_fail));
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the bitmap to save, then runs SaveImageTask on a new thread, with the formatted
     * fileName as the file name and the callback reporting the outcome.
     */
    private void startSaveImage(long fileName, String path, SaveImageTask.SaveCallback actionCallback) throws Exception {
        Bitmap cacheBitmap = null;
        // A seek bar result takes precedence over any row.
        if (effectBitmap != null) {
            cacheBitmap = effectBitmap;
        } else {
            for (int i = 0; i < effectBitmaps.size(); i++) {
                // The loop does not break, so the last selected index wins; with exactly one true
                // entry that is the current row. If none is selected, a null bitmap is passed on.
                if (selectedStates.get(i)) {
                    cacheBitmap = effectBitmaps.get(i);
                }
            }
        }
        new Thread(new SaveImageTask(SpecialEffectsActivity.this, cacheBitmap, path, "" + TimeUtils.format(fileName), false, actionCallback)).start();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @OnClick(R.id.effect_roate)
    public void toRoate() {
        // Each list slot gets a fresh copy: slots 0 to 2 receive copies of their own old contents
        // and slot 3 a copy of the shared bitmap. The fields shift against the rows: autoBitmap
        // becomes the shared copy, enhanceBitmap old slot 0, bwBitmap old slot 1, cachedBitmap old
        // slot 2.
        colseFilter();
        autoBitmap = BitmapUtil.copyBitmap(CutImageActivity.sharedBitmap);
        enhanceBitmap = BitmapUtil.copyBitmap(effectBitmaps.get(0));
        bwBitmap = BitmapUtil.copyBitmap(effectBitmaps.get(1));
        cachedBitmap = BitmapUtil.copyBitmap(effectBitmaps.get(2));
        // The copies are taken before these writes, so each copy comes from the old list contents.
        effectBitmaps.set(0, enhanceBitmap);
        effectBitmaps.set(1, bwBitmap);
        effectBitmaps.set(2, cachedBitmap);
        effectBitmaps.set(3, autoBitmap);
        specialAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.effect_control)
    public void effectControl() {
        // Toggles the menu and its close view together, so the two always share a visibility here.
        if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.setVisibility(View.GONE);
            closeFilter.setVisibility(View.GONE);
        } else {
            filterMenu.setVisibility(View.VISIBLE);
            closeFilter.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.close_filter)
    public void colseFilter() {
        // Does nothing when the menu is already hidden.
        if (filterMenu.getVisibility() == View.VISIBLE) {
            filterMenu.setVisibility(View.GONE);
            closeFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Notification that the progress level has changed.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max.
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to user drags, and only when no render is running. Each case stores its new
        // value, then renders all three current values from the touched row's list bitmap rather
        // than from effectBitmap, so adjustments do not stack.
        if (fromUser && !adjusting) {
            switch (seekBar.getId()) {
                case R.id.seek_saturation:
                    // Progress is stored as a float and used as given, with no clamping.
                    saturation = progress;
                    // 饱和度
                    applyColorAdjust(saturation, luminance, hue, effectBitmaps.get(touchedIndex));
                    break;
                case R.id.seek_luminance:
                    luminance = progress;
                    // 亮度
                    applyColorAdjust(saturation, luminance, hue, effectBitmaps.get(touchedIndex));
                    break;
                case R.id.seek_hue:
                    hue = progress;
                    // 色相
                    applyColorAdjust(saturation, luminance, hue, effectBitmaps.get(touchedIndex));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Picks the first selected index; selectedStates holds four entries here. If none is true,
        // touchedIndex keeps its previous value.
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedStates.get(i)) {
                touchedIndex = i; //保存当前触摸滑动的位图
                break;
            }
        }
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only logs; rendering happens during the drag in onProgressChanged.
        LogUtils.d("-----", "停止");
    }

    /**
     * Renders in two passes into new bitmaps, leaving source untouched. A null or recycled source
     * produces no bitmap and reaches the error branch in finally.
     */
    private void applyColorAdjust(final float saturationValue, final float luminanceValue, final float hueValue, final Bitmap source) {
        adjusting = true;
        b_2.a(new b_2.a<Bitmap>() {
            @Override
            public void call(rx.h<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    if (source != null && !source.isRecycled()) {
                        // Intermediate bitmap, the same size as source, for the saturation pass.
                        Bitmap saturatedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), AppConstants.BITMAP_CONFIG);
                        ColorMatrix saturationMatrix = new ColorMatrix();
                        // A factor of 0 gives grayscale and 1 leaves colours unchanged. Example:
                        // saturation 50 gives 3.5*50/100 = 1.75; 0 gives 0; 100 gives 3.5.
                        saturationMatrix.setSaturation((float) (3.5 * saturationValue / 100));
                        Paint saturationPaint = new Paint();
                        saturationPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
                        Canvas saturationCanvas = new Canvas(saturatedBitmap);
                        saturationCanvas.drawBitmap(source, 0, 0, saturationPaint);
                        bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), AppConstants.BITMAP_CONFIG);
                        ColorMatrix updatedChangeMatrix = new ColorMatrix();
                        // Offset added to each RGB channel: 50 gives 50*2-127 = -27, 0 gives -127,
                        // 100 gives 73.
                        float luminance = luminanceValue * 2 - 127;
                        // The value named hue scales each RGB channel, and alpha is left as is: 50
                        // gives (100+64)/128 = 1.28125, 0 gives 0.5, 100 gives 2.0.
                        float contrast = (float) ((hueValue * 2 + 64) / 128.0);
                        updatedChangeMatrix.set(new float[]{
                                contrast, 0, 0, 0, luminance, //
                                0, contrast, 0, 0, luminance, //
                                0, 0, contrast, 0, luminance, //
                                0, 0, 0, 1, 0});
                        Paint updatedPaint = new Paint();
                        updatedPaint.setColorFilter(new ColorMatrixColorFilter(updatedChangeMatrix));
                        Canvas updatedCanvas = new Canvas(bitmap);
                        updatedCanvas.drawBitmap(saturatedBitmap, 0, 0, updatedPaint);
                    }
                } catch (Exception e) {
                    // 异常
                    subscriber.onError(e);
                } finally {
                    // Clearing the flag in finally re-enables seek bar input whether the render
                    // succeeded, failed or was skipped.
                    adjusting = false;
                    if (bitmap != null) {
                        subscriber.onNext(bitmap);
                    } else {
                        subscriber.onError(new Exception(""));
                    }
                }
            }
        }).b(rx.e.d.b()).a(rx.a.b.a.a()).a(new c_2<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Stored so later binds of the selected row and the next save use the adjusted
                // bitmap; completion and errors are ignored by this subscriber.
                effectBitmap = bitmap;
                testImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the per-effect fields, then every list entry. The isRecycled checks skip
        // bitmaps that appear in both a field and the list.
        if (enhanceBitmap != null && !enhanceBitmap.isRecycled()) {
            enhanceBitmap.recycle();
        }
        if (bwBitmap != null && !bwBitmap.isRecycled()) {
            bwBitmap.recycle();
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        // Slot 3 still holds CutImageActivity.sharedBitmap unless toRoate replaced it, so this
        // loop can recycle the shared bitmap too.
        for (Bitmap item : effectBitmaps){
            if(item != null && !item.isRecycled()) {
                item.recycle();
            }
        }
    }
}
