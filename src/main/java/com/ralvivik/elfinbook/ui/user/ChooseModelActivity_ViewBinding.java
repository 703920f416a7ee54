/*
 * Wires the model-choice screen. It binds the toolbar and four image views into the activity's
 * fields and sends the toolbar back icon to back. Taps on four model containers go to one shared
 * handler, onViewClicked, which receives the tapped view so it can tell them apart. The activity
 * has no fields for those four containers, so this binding holds their only references, and unbind
 * uses them to detach the listeners. unbind clears fields and listeners in one pass and throws if
 * it is called again.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ChooseModelActivity_ViewBinding implements Unbinder {
  private ChooseModelActivity target;

  private View toolbarLeftView;

  /**
   * One of four container views held here only for listener removal; the activity has no field for
   * it.
   */
  private View modelDocumentView;

  private View modelBwView;

  private View modelOriginalView;

  private View modelPaintingView;

  public ChooseModelActivity_ViewBinding(final ChooseModelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.modelDocumentImage = Utils.findRequiredViewAsType(source, R.id.model_document_image, "field 'modelDocumentImage'", ImageView.class);
    target.modelBwImage = Utils.findRequiredViewAsType(source, R.id.model_bw_image, "field 'modelBwImage'", ImageView.class);
    target.modelOriginalImage = Utils.findRequiredViewAsType(source, R.id.model_original_image, "field 'modelOriginalImage'", ImageView.class);
    target.modelPaintingImage = Utils.findRequiredViewAsType(source, R.id.model_painting_image, "field 'modelPaintingImage'", ImageView.class);
    // Only a click binding is requested for this id, so the description names just the method and
    // no cast is done.
    view = Utils.findRequiredView(source, R.id.model_document, "method 'onViewClicked'");
    modelDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view so that onViewClicked can branch on its id. For example, a tap on
        // model_bw arrives there as the view with that id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_bw, "method 'onViewClicked'");
    modelBwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_original, "method 'onViewClicked'");
    modelOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_painting, "method 'onViewClicked'");
    modelPaintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads and nulls the target first, so that a second call throws instead of touching
   * already-cleared state.
   */
  @Override
  public void unbind() {
    ChooseModelActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    // Only the image views live in the activity. Their clickable containers are cleared below
    // through this binding's own fields.
    target.modelDocumentImage = null;
    target.modelBwImage = null;
    target.modelOriginalImage = null;
    target.modelPaintingImage = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    // Each of the four containers loses its listener, so a late tap cannot reach onViewClicked on
    // an unbound activity.
    modelDocumentView.setOnClickListener(null);
    modelDocumentView = null;
    modelBwView.setOnClickListener(null);
    modelBwView = null;
    modelOriginalView.setOnClickListener(null);
    modelOriginalView = null;
    modelPaintingView.setOnClickListener(null);
    modelPaintingView = null;
  }
}
