/*
 * Connects LanguageActivity's view fields and click handlers to the views under a root view, and
 * undoes that connection in unbind. The constructor looks up each required id, checks its type and
 * assigns it to the activity's field. Each clickable view also gets a debouncing listener that
 * calls the matching activity method and is kept in a private field for later. unbind may run only
 * once: it nulls the activity's view fields, detaches the six listeners and drops its own
 * references.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; the null that unbind leaves here is how a second
   * call is detected.
   */
  private LanguageActivity target;

  /**
   * These view fields exist only so unbind can find the views again and remove their listeners.
   */
  private View backView;

  private View modelEnView;

  private View modelCnView;

  private View modelJaView;

  private View modelZhwView;

  private View modelFrView;

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // The back image is both a field and a click target, so it is looked up once and then cast. A
    // missing id makes findRequiredView throw, and the description string names what could not be
    // bound.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap on
    // a row runs its handler once instead of switching language twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.ivEn = Utils.findRequiredViewAsType(source, R.id.model_en_image, "field 'ivEn'", ImageView.class);
    target.ivJa = Utils.findRequiredViewAsType(source, R.id.model_ja_image, "field 'ivJa'", ImageView.class);
    target.ivCn = Utils.findRequiredViewAsType(source, R.id.model_cn_image, "field 'ivCn'", ImageView.class);
    target.ivZhw = Utils.findRequiredViewAsType(source, R.id.model_zhw_image, "field 'ivZhw'", ImageView.class);
    target.ivFr = Utils.findRequiredViewAsType(source, R.id.model_fr_image, "field 'ivFr'", ImageView.class);
    // The five language row containers get no field, only a click handler. Their check-mark images
    // were bound separately above.
    view = Utils.findRequiredView(source, R.id.model_en, "method 'modelEn'");
    modelEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modelEn();
      }
    });
    view = Utils.findRequiredView(source, R.id.model_cn, "method 'modelCn'");
    modelCnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modelCn();
      }
    });
    view = Utils.findRequiredView(source, R.id.model_ja, "method 'modelJa'");
    modelJaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modelJa();
      }
    });
    view = Utils.findRequiredView(source, R.id.model_zhw, "method 'modelZhw'");
    modelZhwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modelZhw();
      }
    });
    view = Utils.findRequiredView(source, R.id.model_fr, "method 'modelFr'");
    modelFrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modelFr();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.ivEn = null;
    target.ivJa = null;
    target.ivCn = null;
    target.ivZhw = null;
    target.ivFr = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    modelEnView.setOnClickListener(null);
    modelEnView = null;
    modelCnView.setOnClickListener(null);
    modelCnView = null;
    modelJaView.setOnClickListener(null);
    modelJaView = null;
    modelZhwView.setOnClickListener(null);
    modelZhwView = null;
    modelFrView.setOnClickListener(null);
    modelFrView = null;
  }
}
