/*
 * Wires DocEditActivity's views for ButterKnife: bind looks up each view by id in the source,
 * casts it into the matching field of the target, and attaches click listeners that forward to the
 * target's handler methods. unbind nulls the stored view fields. bind has to run before the
 * activity touches any of these fields, and unbind leaves the click listeners attached to the
 * views.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.ChoiceColorView;
import com.ralvivik.elfinbook.ui.Widgets.ColorTagView;

public class DocEditActivity$$ViewBinder<T extends DocEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method the view serves, so ButterKnife can report
   * which binding failed when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_container, "field 'editContainer'");
    target.editContainer = (FrameLayout) finder.castView(view, R.id.edit_container, "field 'editContainer'");
    view = finder.findRequiredView(source, R.id.color_tag, "field 'colorTag' and method 'choiceColor'");
    target.colorTag = (ColorTagView) finder.castView(view, R.id.color_tag, "field 'colorTag'");
    // DebouncingOnClickListener drops a click that arrives before an earlier one has finished
    // dispatching, so a quick double tap runs choiceColor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.choiceColor();
      }
    });
    view = finder.findRequiredView(source, R.id.color_choice, "field 'colorChoice'");
    target.colorChoice = (ChoiceColorView) finder.castView(view, R.id.color_choice, "field 'colorChoice'");
    view = finder.findRequiredView(source, R.id.edit_paint_control, "field 'editPaintControl' and method 'paintControl'");
    target.editPaintControl = (ImageView) finder.castView(view, R.id.edit_paint_control, "field 'editPaintControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.paintControl();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_paint_size, "field 'editPaintSize'");
    target.editPaintSize = (SeekBar) finder.castView(view, R.id.edit_paint_size, "field 'editPaintSize'");
    view = finder.findRequiredView(source, R.id.edit_text_control, "field 'editTextControl' and method 'addText'");
    target.editTextControl = (ImageView) finder.castView(view, R.id.edit_text_control, "field 'editTextControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addText();
      }
    });
    // The undo, save and back buttons are looked up only to attach listeners; no field keeps them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.edit_paint_bakc, "method 'paintBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.paintBack();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_save, "method 'editSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editSave();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_back, "method 'editBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editContainer = null;
    target.colorTag = null;
    target.colorChoice = null;
    target.editPaintControl = null;
    target.editPaintSize = null;
    target.editTextControl = null;
  }
}
