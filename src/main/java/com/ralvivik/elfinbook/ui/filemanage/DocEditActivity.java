/*
 * Edits one document page image: the page path arrives in the launching Intent, and loadPaper
 * loads its bitmap into a GraffitiView and adds that view to a container. Toolbar buttons switch
 * between hand and text pens, change color and stroke size, and undo. When no pen is selected, a
 * touch listener pans with one finger and pinch-zooms with two. Saving needs a user level of at
 * least 1, read in onResume; the GraffitiListener's onSaved then either overwrites the original
 * file or writes a copy and registers it as a new page through DocumentDao.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elfin.graffiti.GraffitiView;
import cn.elfin.graffiti.GraffitiListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.b.DocPage;
import com.ralvivik.elfinbook.b.DocumentDao;
import com.ralvivik.elfinbook.b.SessionStore;
import com.ralvivik.elfinbook.e.ImageLoader;
import com.ralvivik.elfinbook.e.JsonUtils;
import com.ralvivik.elfinbook.e.LogUtils;
import com.ralvivik.elfinbook.e.StringUtils;
import com.ralvivik.elfinbook.e.TimeUtils;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;
import com.ralvivik.elfinbook.ui.Widgets.ChoiceColorView;
import com.ralvivik.elfinbook.ui.Widgets.ColorTagView;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DocEditActivity extends BaseActivity {

    @Bind(R.id.edit_container)
    FrameLayout editContainer;
    @Bind(R.id.color_tag)
    ColorTagView colorTag;
    @Bind(R.id.color_choice)
    ChoiceColorView colorChoice;
    @Bind(R.id.edit_paint_control)
    ImageView editPaintControl;
    @Bind(R.id.edit_paint_size)
    SeekBar editPaintSize;
    @Bind(R.id.edit_text_control)
    ImageView editTextControl;

    /**
     * Created in loadPaper; it stays null when the path is empty or the bitmap fails to load, and
     * in both cases the activity finishes.
     */
    private GraffitiView graffitiView;

    /**
     * Built on the first save tap and reused after that.
     */
    private ConfirmDialog saveDialog;
    ConfirmDialog exitDialog;

    //涂鸦模式下的手势移动
    private float lastX = 0, lastY = 0;
    /**
     * Minimum change in pinch distance, in pixels, before a zoom is applied, so small finger
     * jitter doesn't rescale the page.
     */
    private int touchSlop;
    private float scale = 1f;

    /**
     * Captured when the second finger lands; zoom is startScale times currentDistance divided by
     * startDistance.
     */
    private float startScale, startDistance, currentDistance;
    /**
     * Pinch midpoint in view coordinates and the same point mapped into image coordinates, used to
     * keep that image point under the fingers while zooming.
     */
    private float focusX, focusY;
    private float pivotScreenX, pivotScreenY;

    //涂鸦模式下禁止手势移动
    private boolean paintMode = false;

    //最大放大倍数
    private final float maxScale = 3.5f;
    // 最小缩小倍数
    private final float minScale = 0.25f;

    //是否保存为新图片
    private boolean saveAsNew = false;

    /**
     * All three come from Intent extras; docParentPath is both the folder a copy is written to and
     * the parent passed to DocumentDao.
     */
    private String paperPath;
    private String docParentPath;
    private String docParentName;

    private ConfirmDialog vipDialog;
    /**
     * Reused for each copy save and cleared first, so it holds only the one new page.
     */
    private ArrayList<DocPage> docList = new ArrayList<DocPage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doc_edit_layout);
        ButterKnife.bind(this);
        loadPaper();

    }

    /**
     * Stays false when no user info can be parsed, which makes save show the upgrade prompt and
     * back close without asking.
     */
    private boolean isVip = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so returning from VipInfoActivity picks up a changed level; a
        // level below 1.0 counts as non-VIP and shows the prompt again.
        UserModel model = JsonUtils.fromJson(SessionStore.getInstance(this).getUserInfo(), UserModel.class);
        if (model != null) {
            Double lev = Double.valueOf(model.getLevel());
            if (lev < 1.0) {
                isVip = false;
                showVipDialog();
            } else {
                isVip = true;
            }
        }
    }

    @OnClick(R.id.edit_paint_bakc)
    public void paintBack() {
        graffitiView.undo();
    }

    /**
     * Toggles the palette; it is also called after a color is picked, which hides the palette
     * again.
     */
    @OnClick(R.id.color_tag)
    public void choiceColor() {
        if (colorChoice.getVisibility() == View.VISIBLE) {
            colorChoice.setVisibility(View.GONE);
        } else {
            colorChoice.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.edit_paint_control)
    public void paintControl() {
        // The pen is set to HAND on every tap, but paintMode follows the button's toggled state,
        // so a second tap returns to pan and zoom. Deselecting the text button keeps at most one
        // tool highlighted.
        graffitiView.setPen(GraffitiView.Pen.HAND);
        editPaintControl.setSelected(!editPaintControl.isSelected());
        editTextControl.setSelected(false);
        paintMode = editPaintControl.isSelected();
    }

    @OnClick(R.id.edit_text_control)
    public void addText() {
        // Mirrors paintControl for the TEXT pen: paintMode follows this button, and the hand
        // button is cleared.
        graffitiView.setPen(GraffitiView.Pen.TEXT);
        editTextControl.setSelected(!editTextControl.isSelected());
        editPaintControl.setSelected(false);
        paintMode = editTextControl.isSelected();
    }

    @OnClick(R.id.edit_save)
    public void editSave() {
        if (!isVip) {
            showVipDialog();
        } else {
            // Returns silently when getHandleSize() reports fewer than one item.
            if (graffitiView.getHandleSize() < 1) {
                return;
            }
            if (saveDialog == null) {
                saveDialog = new ConfirmDialog(this, 34, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_edit_save_cover:
                                // Overwrite: stores a fresh random value as the session's refresh
                                // mark before saving.
                                saveAsNew = false;
                                SessionStore.getInstance(DocEditActivity.this).setRefreshMark(String.valueOf(Math.random() * 1000));
                                break;
                            case R.id.dialog_edit_save_new:
                                saveAsNew = true;
                                break;
                            // Any other id in the dialog closes it without saving.
                            default:
                                saveAsNew = false;
                                saveDialog.dismiss();
                                return;
                        }
                        saveDialog.dismiss();
                        // The dialog is closed before save; writing happens later in the
                        // listener's onSaved, which reads saveAsNew.
                        graffitiView.save();
                    }
                });
            }
            saveDialog.show();
        }
    }

    @OnClick(R.id.edit_back)
    public void editBack() {
        // Non-VIP users can't save, so back closes the editor without a confirmation.
        if (!isVip) {
            finish();
        } else {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(this,
                        R.style.Dialog, 18,
                        getResString(R.string.act_move_to_folder_ok),
                        getResString(R.string.act_search_cancle),
                        getResString(R.string.abandon_edit),
                        new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(String var) {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                exitDialog.dismiss();
                            }
                        });
            }
            exitDialog.show();
        }
    }

    private void loadPaper() {
        // The page path is required; the two parent values are used only when a copy is saved.
        paperPath = getIntent().getStringExtra("paper_edit_path");
        docParentPath = getIntent().getStringExtra("doc_parent_path");
        docParentName = getIntent().getStringExtra("doc_parent_name");

        // Runs from onCreate after ButterKnife.bind, since the steps below use the bound fields.
        if (StringUtils.isEmpty(paperPath)) {
            finish();
            return;
        }

        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();

        Bitmap paperBitmap = ImageLoader.loadBitmap(this, paperPath);
        // Returning on a null bitmap skips the listener setup below, which relies on graffitiView.
        if (paperBitmap != null) {
            graffitiView = new GraffitiView(this, paperBitmap, new GraffitiListener() {
                @Override
                public void onSaved(Bitmap bitmap, Bitmap bitmap1) {
                    // The copy path is docParentPath, a separator, docParentName, a fixed suffix,
                    // a formatted timestamp and ".jpg". Only the first bitmap argument is written.
                    String savePath = docParentPath + File.separator
                            + docParentName + "_副本" + TimeUtils.formatFileTime(System.currentTimeMillis()) + ".jpg";

                    try {
                        // The copy is registered as a page, and the activity closes only after
                        // DocumentDao succeeds. Its page name reuses the parts with an extra
                        // underscore and no extension, from a second clock reading.
                        if (saveAsNew) {
                            File tempFile = new File(savePath);
                            if (!tempFile.exists()) {
                                tempFile.createNewFile();
                            }
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();

                            saveDocument(savePath,
                                    docParentName + "_副本_" + TimeUtils.formatFileTime(System.currentTimeMillis()));
                        } else {
                            // Overwrite replaces the original file at full JPEG quality and closes
                            // the editor right away.
                            File tempFile = new File(paperPath);
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        DocEditActivity.this.showToast(getResString(R.string.data_error));
                    }

                }

                @Override
                public void onStateChanged(boolean bol) {

                }

                @Override
                public void onReady() {
                    // Starting stroke size, applied once the view reports it is ready.
                    graffitiView.setPaintSize(10);
                }

                @Override
                public void onStatus(boolean bol, String string) {

                }
            });
            editContainer.addView(graffitiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            finish();
            return;
        }

        // Picking a color updates the tag and the pen, then toggles the palette, which is open at
        // that moment, so it closes.
        colorChoice.setmListener(new ChoiceColorView.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                colorTag.setColor(color);
                graffitiView.setColor(color);
                choiceColor();
            }
        });

        graffitiView.setOnTouchListener(touchListener);

        editPaintSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress below 5 is raised to 5, so the stroke never gets thinner than that:
                // progress 2 gives size 5, and 12 gives 12.
                if (i < 5) {
                    graffitiView.setPaintSize(5);
                } else {
                    graffitiView.setPaintSize(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Handles pan and zoom only outside paint mode. Returning false there leaves the event to
     * GraffitiView's own touch handling for drawing; returning true otherwise consumes it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Set when a second finger lands. On the first one-finger move afterwards, the last
        // position is reset to the remaining finger, so lifting a finger doesn't make the page
        // jump.
        boolean pointerJustDown = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (paintMode)
                return false;

            scale = graffitiView.getScale();
            // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever
            // finger index went down.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() < 2) {
                        if (pointerJustDown) {
                            pointerJustDown = false;
                            lastX = event.getX();
                            lastY = event.getY();
                            break;
                        }
                        // The finger's movement since the last event is added to the current
                        // translation: moving from (100,200) to (130,190) shifts the page by
                        // (30,-10).
                        float newX = event.getX() - lastX;
                        float newY = event.getY() - lastY;
                        float nextX = graffitiView.getTransX() + newX;
                        float nextY = graffitiView.getTransY() + newY;
                        graffitiView.setTrans(nextX, nextY);

                        lastX = event.getX();
                        lastY = event.getY();
                    } else {
                        currentDistance = getPointerDistance(event);

                        // With startScale 1 and startDistance 200, a distance of 300 gives scale
                        // 1.5, while 800 would give 4, which is clamped to maxScale 3.5.
                        if (Math.abs(currentDistance - startDistance) >= touchSlop) {
                            float ratio = currentDistance / startDistance;
                            scale = startScale * ratio;
                            if (scale > maxScale) {
                                scale = maxScale;
                            }
                            if (scale < minScale) {
                                scale = minScale;
                            }

                            // Calculate trans-x and trans-y
                            graffitiView.setScale(scale);
                            // The scale is applied first; toTransX and toTransY then give the
                            // translation that puts the focus point back under the screen pivot.
                            float nextX = graffitiView.toTransX(pivotScreenX, focusX);
                            float nextY = graffitiView.toTransY(pivotScreenY, focusY);
                            graffitiView.setTrans(nextX, nextY);
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Baseline for the pinch, taken from pointers 0 and 1.
                    startScale = graffitiView.getScale();
                    startDistance = getPointerDistance(event);

                    // Calculate focus x and y
                    pivotScreenX = (event.getX(0) + event.getX(1)) / 2f;
                    pivotScreenY = (event.getY(0) + event.getY(1)) / 2f;
                    focusX = graffitiView.toX(pivotScreenX);
                    focusY = graffitiView.toY(pivotScreenY);

                    pointerJustDown = true;
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Straight-line distance between pointers 0 and 1, so the event needs at least two pointers:
     * (0,0) and (30,40) give 50.
     */
    private float getPointerDistance(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    private void showVipDialog() {
        // A new dialog is built on every call; confirm opens VipInfoActivity, and cancel only
        // closes the dialog.
        vipDialog = new ConfirmDialog(DocEditActivity.this,
                R.style.Dialog, 18,
                getResString(R.string.vip_tips_upload),
                getResString(R.string.act_search_cancle),
                getResString(R.string.vip_tips_msg),
                new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(String var) {
                        startActivity(new Intent(DocEditActivity.this, VipInfoActivity.class));
                    }

                    @Override
                    public void onCancel() {
                        vipDialog.dismiss();
                    }
                });
        vipDialog.show();
    }
    
    /**
     * Wraps the saved copy as a single DocPage with its path, current time and name, and inserts
     * it under docParentPath. Success closes the editor; failure logs and shows a toast, leaving
     * the activity open.
     */
    private void saveDocument(String filePath, String fileName) {

        LogUtils.print("保存文档", filePath + "___" + fileName);

        docList.clear();
        DocPage page = new DocPage();
        page.setPath(filePath);
        page.setTime(System.currentTimeMillis());
        page.setName(fileName);
        docList.add(page);

        DocumentDao.insertDocs(docParentPath, docList, new DocumentDao.FolderCreateListener() {

            @Override
            public void onSuccess(String s) {
                Log.e("-----INSERT_TYPE_DOC", "文档保存成功");
                finish();
            }

            @Override
            public void onFailure() {
                Log.e("-----INSERT_TYPE_DOC", "文档保存失败");
                DocEditActivity.this.showToast(getResString(R.string.doc_write_fail));
            }
        });
    }
}
