/*
 * Binds the OCR bottom dialog's views to OcrBottomDialogFragment fields and routes its copy,
 * cancel and edit taps to the fragment's methods through debouncing listeners that drop rapid
 * repeat taps; unbind clears the three stored fields.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class OcrBottomDialogFragment$$ViewBinder<T extends OcrBottomDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ocr_content, "field 'ocrContent'");
    target.ocrContent = finder.castView(view, R.id.ocr_content, "field 'ocrContent'");
    // ocr_copy is both the ocrCopy field and the trigger for ocrCopy(), so the one lookup feeds
    // both the cast and the listener.
    view = finder.findRequiredView(source, R.id.ocr_copy, "field 'ocrCopy' and method 'ocrCopy'");
    target.ocrCopy = finder.castView(view, R.id.ocr_copy, "field 'ocrCopy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.ocrCopy();
        }
      });
    view = finder.findRequiredView(source, R.id.ocr_edit_txt, "field 'ocrEdit'");
    target.ocrEdit = finder.castView(view, R.id.ocr_edit_txt, "field 'ocrEdit'");
    view = finder.findRequiredView(source, R.id.ocr_cancle, "method 'cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.cancle();
        }
      });
    // ocr_edit is a different id from ocr_edit_txt: this one only triggers ocrEdit(), while
    // ocr_edit_txt is stored in the ocrEdit field.
    view = finder.findRequiredView(source, R.id.ocr_edit, "method 'ocrEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.ocrEdit();
        }
      });
  }

  /**
   * Only the fields are nulled; click listeners remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.ocrContent = null;
    target.ocrCopy = null;
    target.ocrEdit = null;
  }
}
