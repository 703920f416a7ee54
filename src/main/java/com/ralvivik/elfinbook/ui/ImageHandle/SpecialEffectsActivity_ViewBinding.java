/*
 * Attaches SpecialEffectsActivity to its layout through ButterKnife. The constructor first assigns
 * views to the activity: the pinch image, the list, three seek bars for hue, luminance and
 * saturation, the filter menu, a text view and the bottom bar. It then hooks clicks on the filter
 * close, effect control, save, back and rotate views to activity methods. unbind nulls the ten
 * activity fields and detaches the five listeners, after which this binding cannot be reused.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;

public class SpecialEffectsActivity_ViewBinding implements Unbinder {
  private SpecialEffectsActivity target;

  private View viewCloseFilter;

  private View viewEffectControl;

  private View viewSaveOkBtn;

  private View viewNormalToolbarLeft;

  private View viewEffectRoate;

  public SpecialEffectsActivity_ViewBinding(final SpecialEffectsActivity target, View source) {
    this.target = target;

    View view;
    // Fields with no click method are found and type-checked in one call; a view of the wrong
    // class throws with the quoted field name.
    target.testImage = Utils.findRequiredViewAsType(source, R.id.test_image, "field 'testImage'", PinchImageView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    target.seekHue = Utils.findRequiredViewAsType(source, R.id.seek_hue, "field 'seekHue'", AppCompatSeekBar.class);
    target.seekLuminance = Utils.findRequiredViewAsType(source, R.id.seek_luminance, "field 'seekLuminance'", AppCompatSeekBar.class);
    target.seekSaturation = Utils.findRequiredViewAsType(source, R.id.seek_saturation, "field 'seekSaturation'", AppCompatSeekBar.class);
    target.filterMenu = Utils.findRequiredViewAsType(source, R.id.filter_menu, "field 'filterMenu'", LinearLayout.class);
    // The closeFilter field receives the found view as a plain View with no cast, and the same
    // view also gets the colseFilter listener.
    view = Utils.findRequiredView(source, R.id.close_filter, "field 'closeFilter' and method 'colseFilter'");
    target.closeFilter = view;
    viewCloseFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colseFilter();
      }
    });
    target.alterFloderName = Utils.findRequiredViewAsType(source, R.id.alter_floder_name, "field 'alterFloderName'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The id effect_control feeds the field ivControl, so field name and id differ here; castView
    // requires that view to be an ImageView.
    view = Utils.findRequiredView(source, R.id.effect_control, "field 'ivControl' and method 'effectControl'");
    target.ivControl = Utils.castView(view, R.id.effect_control, "field 'ivControl'", ImageView.class);
    viewEffectControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.effectControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_ok_btn, "method 'saveImg'");
    viewSaveOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImg();
      }
    });
    // The toolbar back view gets only the back listener here and no activity field, so only the
    // private reference keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_roate, "method 'toRoate'");
    viewEffectRoate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRoate();
      }
    });
  }

  @Override
  public void unbind() {
    SpecialEffectsActivity target = this.target;
    // A second call throws because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testImage = null;
    target.actRecycleview = null;
    target.seekHue = null;
    target.seekLuminance = null;
    target.seekSaturation = null;
    target.filterMenu = null;
    target.closeFilter = null;
    target.alterFloderName = null;
    target.llBottom = null;
    target.ivControl = null;

    // Listeners are cleared after the fields so each retained view stops referring to the
    // activity; the private references are then dropped.
    viewCloseFilter.setOnClickListener(null);
    viewCloseFilter = null;
    viewEffectControl.setOnClickListener(null);
    viewEffectControl = null;
    viewSaveOkBtn.setOnClickListener(null);
    viewSaveOkBtn = null;
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewEffectRoate.setOnClickListener(null);
    viewEffectRoate = null;
  }
}
