/*
 * Wires PortalManageActivity's views and click handlers with Butter Knife. The constructor finds
 * each id in the source view and writes the typed view into the activity's field. For clickable
 * ids it also installs a debouncing listener that calls the activity's method. unbind() clears
 * every field and listener. Lookups fail at bind time if an id is missing or has the wrong type,
 * so the layout must contain all of them.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class PortalManageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), which marks the binding as released.
   */
  private PortalManageActivity target;

  /**
   * Each view field keeps a clickable view only so unbind() can remove its listener. Views bound
   * only to a method, such as the close icon and the six slot containers, are held nowhere else.
   */
  private View viewNormalToolbarLeft;

  private View viewNormalToolbarAdd;

  private View viewTvIntro;

  private View viewIvCloseIntro;

  private View viewLlPortalMoon;

  private View viewLlPortalHeart;

  private View viewLlPortalWhale;

  private View viewLlPortalCat;

  private View viewLlPortalLeg;

  private View viewLlPortalIceCream;

  /**
   * target is final so the anonymous listeners can capture it. They call the activity directly, so
   * they stay live until unbind removes them from their views.
   */
  public PortalManageActivity_ViewBinding(final PortalManageActivity target, View source) {
    this.target = target;

    View view;
    // One findRequiredView call serves both the field and the back() listener. castView then
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick double
    // tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    // rightText is bound only as a field; the activity hides it in initViews.
    target.rightText = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'rightText'", TextView.class);
    // The guide icon and the intro text both call userGuide, so either one closes the intro before
    // routing to help.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_add, "field 'guideImageView' and method 'userGuide'");
    target.guideImageView = Utils.castView(view, R.id.normal_toolbar_add, "field 'guideImageView'", ImageView.class);
    viewNormalToolbarAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userGuide();
      }
    });
    // tvintro is both a field, whose text initViews sets, and a click source.
    view = Utils.findRequiredView(source, R.id.tv_intro, "field 'tvintro' and method 'userGuide'");
    target.tvintro = Utils.castView(view, R.id.tv_intro, "field 'tvintro'", TextView.class);
    viewTvIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userGuide();
      }
    });
    // These views need no listener, so findRequiredViewAsType finds them and checks their type in
    // one step.
    target.rlintro = Utils.findRequiredViewAsType(source, R.id.rl_intro, "field 'rlintro'", RelativeLayout.class);
    target.ivPortalMoon = Utils.findRequiredViewAsType(source, R.id.iv_portal_moon, "field 'ivPortalMoon'", ImageView.class);
    target.ivPortalHeart = Utils.findRequiredViewAsType(source, R.id.iv_portal_heart, "field 'ivPortalHeart'", ImageView.class);
    target.ivPortalWhale = Utils.findRequiredViewAsType(source, R.id.iv_portal_whale, "field 'ivPortalWhale'", ImageView.class);
    target.ivPortalCat = Utils.findRequiredViewAsType(source, R.id.iv_portal_cat, "field 'ivPortalCat'", ImageView.class);
    target.ivPortalLeg = Utils.findRequiredViewAsType(source, R.id.iv_portal_leg, "field 'ivPortalLeg'", ImageView.class);
    target.ivPortalIceCream = Utils.findRequiredViewAsType(source, R.id.iv_portal_ice_cream, "field 'ivPortalIceCream'", ImageView.class);
    target.tvPortalMoon = Utils.findRequiredViewAsType(source, R.id.tv_portal_moon, "field 'tvPortalMoon'", TextView.class);
    target.tvPortalHeart = Utils.findRequiredViewAsType(source, R.id.tv_portal_heart, "field 'tvPortalHeart'", TextView.class);
    target.tvPortalWhale = Utils.findRequiredViewAsType(source, R.id.tv_portal_whale, "field 'tvPortalWhale'", TextView.class);
    target.tvPortalCat = Utils.findRequiredViewAsType(source, R.id.tv_portal_cat, "field 'tvPortalCat'", TextView.class);
    target.tvPortalLeg = Utils.findRequiredViewAsType(source, R.id.tv_portal_leg, "field 'tvPortalLeg'", TextView.class);
    target.tvPortalIceCream = Utils.findRequiredViewAsType(source, R.id.tv_portal_ice_cream, "field 'tvPortalIceCream'", TextView.class);
    // Bound only to closeIntro; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_close_intro, "method 'closeIntro'");
    viewIvCloseIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeIntro();
      }
    });
    // All six slot containers call onViewClicked with the clicked view, and the activity tells the
    // slots apart by its id.
    view = Utils.findRequiredView(source, R.id.ll_portal_moon, "method 'onViewClicked'");
    viewLlPortalMoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_portal_heart, "method 'onViewClicked'");
    viewLlPortalHeart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_portal_whale, "method 'onViewClicked'");
    viewLlPortalWhale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_portal_cat, "method 'onViewClicked'");
    viewLlPortalCat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_portal_leg, "method 'onViewClicked'");
    viewLlPortalLeg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_portal_ice_cream, "method 'onViewClicked'");
    viewLlPortalIceCream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PortalManageActivity target = this.target;
    // A second unbind() throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views. The listeners are
    // removed afterwards through the saved views.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.rightText = null;
    target.guideImageView = null;
    target.tvintro = null;
    target.rlintro = null;
    target.ivPortalMoon = null;
    target.ivPortalHeart = null;
    target.ivPortalWhale = null;
    target.ivPortalCat = null;
    target.ivPortalLeg = null;
    target.ivPortalIceCream = null;
    target.tvPortalMoon = null;
    target.tvPortalHeart = null;
    target.tvPortalWhale = null;
    target.tvPortalCat = null;
    target.tvPortalLeg = null;
    target.tvPortalIceCream = null;

    // Removing the listeners stops a late click from reaching the activity, whose fields are now
    // null.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewNormalToolbarAdd.setOnClickListener(null);
    viewNormalToolbarAdd = null;
    viewTvIntro.setOnClickListener(null);
    viewTvIntro = null;
    viewIvCloseIntro.setOnClickListener(null);
    viewIvCloseIntro = null;
    viewLlPortalMoon.setOnClickListener(null);
    viewLlPortalMoon = null;
    viewLlPortalHeart.setOnClickListener(null);
    viewLlPortalHeart = null;
    viewLlPortalWhale.setOnClickListener(null);
    viewLlPortalWhale = null;
    viewLlPortalCat.setOnClickListener(null);
    viewLlPortalCat = null;
    viewLlPortalLeg.setOnClickListener(null);
    viewLlPortalLeg = null;
    viewLlPortalIceCream.setOnClickListener(null);
    viewLlPortalIceCream = null;
  }
}
