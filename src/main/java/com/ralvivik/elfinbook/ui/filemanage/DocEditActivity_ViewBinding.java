/*
 * Connects a DocEditActivity to its editing layout: six views go into the activity's fields, among
 * them custom ColorTagView and ChoiceColorView widgets, a SeekBar and a FrameLayout, and six views
 * get click listeners that forward to the activity's colour, paint, text, save and back methods.
 * Three views serve both as fields and as click targets, while three others are only click
 * targets. Private view fields hold every listener-bearing view so unbind can detach them after
 * nulling the activity's fields.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.ChoiceColorView;
import com.ralvivik.elfinbook.ui.Widgets.ColorTagView;

public class DocEditActivity_ViewBinding implements Unbinder {
  private DocEditActivity target;

  /**
   * Each view field here mirrors one listener set in the constructor and is nulled by unbind after
   * that listener is removed.
   */
  private View viewColorTag;

  private View viewEditPaintControl;

  private View viewEditTextControl;

  private View viewEditPaintBakc;

  private View viewEditSave;

  private View viewEditBack;

  public DocEditActivity_ViewBinding(final DocEditActivity target, View source) {
    this.target = target;

    View view;
    target.editContainer = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'editContainer'", FrameLayout.class);
    // A single lookup feeds both the colorTag field and the choiceColor listener, so the id is
    // searched only once.
    view = Utils.findRequiredView(source, R.id.color_tag, "field 'colorTag' and method 'choiceColor'");
    target.colorTag = Utils.castView(view, R.id.color_tag, "field 'colorTag'", ColorTagView.class);
    viewColorTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceColor();
      }
    });
    // colorChoice gets no listener from this binding.
    target.colorChoice = Utils.findRequiredViewAsType(source, R.id.color_choice, "field 'colorChoice'", ChoiceColorView.class);
    view = Utils.findRequiredView(source, R.id.edit_paint_control, "field 'editPaintControl' and method 'paintControl'");
    target.editPaintControl = Utils.castView(view, R.id.edit_paint_control, "field 'editPaintControl'", ImageView.class);
    viewEditPaintControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paintControl();
      }
    });
    // The SeekBar is bound as a field only; this class sets no change listener on it.
    target.editPaintSize = Utils.findRequiredViewAsType(source, R.id.edit_paint_size, "field 'editPaintSize'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.edit_text_control, "field 'editTextControl' and method 'addText'");
    target.editTextControl = Utils.castView(view, R.id.edit_text_control, "field 'editTextControl'", ImageView.class);
    viewEditTextControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addText();
      }
    });
    // Stored only in viewEditPaintBakc, since the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.edit_paint_bakc, "method 'paintBack'");
    viewEditPaintBakc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paintBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_save, "method 'editSave'");
    viewEditSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_back, "method 'editBack'");
    viewEditBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still reaches the
    // activity while a repeat call fails the check.
    DocEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContainer = null;
    target.colorTag = null;
    target.colorChoice = null;
    target.editPaintControl = null;
    target.editPaintSize = null;
    target.editTextControl = null;

    viewColorTag.setOnClickListener(null);
    viewColorTag = null;
    viewEditPaintControl.setOnClickListener(null);
    viewEditPaintControl = null;
    viewEditTextControl.setOnClickListener(null);
    viewEditTextControl = null;
    viewEditPaintBakc.setOnClickListener(null);
    viewEditPaintBakc = null;
    viewEditSave.setOnClickListener(null);
    viewEditSave = null;
    viewEditBack.setOnClickListener(null);
    viewEditBack = null;
  }
}
