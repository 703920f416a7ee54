/*
 * Shows a full-width bottom popup with undo and redo buttons that forward to a
 * PhotoEditorPresenter. A button's alpha doubles as its enabled state: 1 means enabled and 0.4
 * means disabled. The click handlers act only when alpha is exactly 1. Alpha is refreshed from the
 * presenter's stacks each time showAtLocation runs, and can also be set directly through the two
 * setters.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.PhotoEditorPresenter;
import com.ralvivik.elfinbook.elfinbookpaint.StyleIds;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;

public class UndoRedoPopupWindow extends PopupWindow {

    private LinearLayout redoLayout;
    private LinearLayout undoLayout;

    private TextView undoText;
    private TextView redoText;

    private ImageView redoIcon;
    private ImageView undoIcon;

    private PhotoEditorPresenter padActions;


    /**
     * 下面那一层总popupWindow
     */
    public UndoRedoPopupWindow(View contentView, PhotoEditorPresenter padActions) {
        this.padActions = padActions;
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(StyleIds.bottom_pop_anim);

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        redoLayout = contentView.findViewById(ViewIds.redo);
        undoLayout = contentView.findViewById(ViewIds.undo);

        undoText = contentView.findViewById(ViewIds.tv_undo);
        redoText = contentView.findViewById(ViewIds.tv_redo);

        // The labels come from WritingPadManager's cached strings under the keys "Undo" and
        // "Redo".
        undoText.setText(WritingPadManager.getInstance().getCacheValue("Undo"));
        redoText.setText(WritingPadManager.getInstance().getCacheValue("Redo"));

        redoIcon = contentView.findViewById(ViewIds.iv_redo);
        undoIcon = contentView.findViewById(ViewIds.iv_undo);

        redoLayout.setOnClickListener(this::onRedoClick);
        undoLayout.setOnClickListener(this::onUndoClick);
    }

    private void  onRedoClick(View view){
        // The exact comparison holds because this class only ever sets alpha to 1 or 0.4f.
        if(redoIcon.getAlpha() == 1) {
            padActions.onRedo();
        }
    }

    private void onUndoClick(View view) {

        if(undoIcon.getAlpha() == 1) {
            padActions.onUndo();
        }
    }

    /**
     * 根据undo/redo栈是否为空设置按钮透明度，传false时全部置灰
     */
    public void updateButtonsAlpha(boolean is_check_screen_shot){
        // With true, each button is dimmed when its own stack is empty. For example, an empty redo
        // stack and a non-empty undo stack give redo 0.4 and undo 1.
        if(is_check_screen_shot) {
            undoIcon.setAlpha(padActions.isUndoStackEmpty()?0.4f:1);
            undoText.setAlpha(padActions.isUndoStackEmpty()?0.4f:1);
            redoIcon.setAlpha(padActions.isRedoStackEmpty()?0.4f:1);
            redoText.setAlpha(padActions.isRedoStackEmpty()?0.4f:1);
        }else {
            undoIcon.setAlpha(0.4f);
            undoText.setAlpha(0.4f);
            redoIcon.setAlpha(0.4f);
            redoText.setAlpha(0.4f);
        }
    }


    /**
     * 设置redo可以点击还是不能点击
     */
    public void setRedoDisabled(boolean is_disabled){
        redoIcon.setAlpha(is_disabled ? 0.4f : 1);
        redoText.setAlpha(is_disabled ? 0.4f : 1);
    }
    /**
     * 设置undo可以点击还是不能点击
     */
    public void setUndoDisabled(boolean is_disabled){
        undoIcon.setAlpha(is_disabled ? 0.4f : 1);
        undoText.setAlpha(is_disabled ? 0.4f : 1);
    }
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after showing, so the buttons match the stacks at that moment. showAsDropDown does
        // not refresh them.
        updateButtonsAlpha(true);
    }
}
