/*
 * Binds the views of the TakePhotoActivity layout into that activity's fields and attaches click
 * handlers that forward to its methods. The constructor looks each view up in the given source
 * view and casts it to the field's type. For clickable views it also keeps a private reference
 * next to the listener. unbind undoes all of this once: it clears the activity's fields, detaches
 * every listener and drops the private references, after which the binding cannot be used again.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.ImageBorderView;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;

public class TakePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private TakePhotoActivity target;

  /**
   * Each private View field below holds a view that received a click listener. This lets unbind
   * detach it even after the matching activity field is nulled, or when no activity field exists
   * at all.
   */
  private View flashAutoView;

  private View flashOnView;

  private View flashOffView;

  private View takePhotoView;

  private View actPhotoContainerView;

  private View takePhotoFinishView;

  private View voiceControlView;

  private View flashControlButton;

  private View takePhotoTabOneView;

  private View takePhotoTabTwoView;

  public TakePhotoActivity_ViewBinding(TakePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested class; the quoted text names the field in that message.
    target.takePhotoTab = Utils.findRequiredViewAsType(source, R.id.take_photo_tab, "field 'takePhotoTab'", LinearLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.imageBorder = Utils.findRequiredViewAsType(source, R.id.image_border, "field 'imageBorder'", ImageBorderView.class);
    // Clickable views are fetched untyped first so the same reference serves three uses: the cast
    // into the activity field, the saved copy and the listener.
    view = Utils.findRequiredView(source, R.id.flash_auto, "field 'flashAuto' and method 'controlFlash'");
    target.flashAuto = Utils.castView(view, R.id.flash_auto, "field 'flashAuto'", TextView.class);
    flashAutoView = view;
    // The debouncing listener runs doClick for the first tap and drops quick repeats, so a double
    // tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The three flash option views share controlFlash and pass the tapped view, so the handler
        // must tell flash_auto, flash_on and flash_off apart from that argument.
        target.controlFlash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_on, "field 'flashOn' and method 'controlFlash'");
    target.flashOn = Utils.castView(view, R.id.flash_on, "field 'flashOn'", TextView.class);
    flashOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlFlash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_off, "field 'flashOff' and method 'controlFlash'");
    target.flashOff = Utils.castView(view, R.id.flash_off, "field 'flashOff'", TextView.class);
    flashOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlFlash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'newTakePhoto'");
    target.takePhoto = Utils.castView(view, R.id.take_photo, "field 'takePhoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newTakePhoto();
      }
    });
    target.actIcon = Utils.findRequiredViewAsType(source, R.id.act_icon_iv, "field 'actIcon'", ImageView.class);
    target.actNum = Utils.findRequiredViewAsType(source, R.id.act_num_txt, "field 'actNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_photo_container, "field 'actPhotoContainer' and method 'handleMulti'");
    target.actPhotoContainer = Utils.castView(view, R.id.act_photo_container, "field 'actPhotoContainer'", FrameLayout.class);
    actPhotoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleMulti();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_finish, "field 'takePhotoFinish' and method 'cancle'");
    target.takePhotoFinish = Utils.castView(view, R.id.take_photo_finish, "field 'takePhotoFinish'", TextView.class);
    takePhotoFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancle();
      }
    });
    // loading is bound without a type check, so any View class in the layout is accepted.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.phptoNum = Utils.findRequiredViewAsType(source, R.id.phpto_num, "field 'phptoNum'", TextView.class);
    target.takePhotoBar = Utils.findRequiredViewAsType(source, R.id.take_photo_bar, "field 'takePhotoBar'", LinearLayout.class);
    target.takePhotoBottom = Utils.findRequiredViewAsType(source, R.id.take_photo_bottom, "field 'takePhotoBottom'", LinearLayout.class);
    target.materialCircleView = Utils.findRequiredViewAsType(source, R.id.materialCircleView, "field 'materialCircleView'", MaterialCircleView.class);
    target.flashLayout = Utils.findRequiredViewAsType(source, R.id.flash_layout, "field 'flashLayout'", LinearLayout.class);
    target.focusIcon = Utils.findRequiredViewAsType(source, R.id.focus_icon, "field 'focusIcon'", ImageView.class);
    target.test1 = Utils.findRequiredViewAsType(source, R.id.test1, "field 'test1'", ImageView.class);
    target.takePre = Utils.findRequiredViewAsType(source, R.id.take_pre, "field 'takePre'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_control, "field 'voiceControl' and method 'voiceControl'");
    target.voiceControl = Utils.castView(view, R.id.voice_control, "field 'voiceControl'", ImageView.class);
    voiceControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voiceControl();
      }
    });
    // Unlike the three flash options, this icon calls the no-argument controlFlash overload, so
    // the tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.flash_ontrol, "field 'flashControlView' and method 'controlFlash'");
    target.flashControlView = Utils.castView(view, R.id.flash_ontrol, "field 'flashControlView'", ImageView.class);
    flashControlButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlFlash();
      }
    });
    // The two tab views get a listener but no activity field; the saved reference is the only
    // handle unbind has to them.
    view = Utils.findRequiredView(source, R.id.take_photo_tab_one, "method 'toSingleTake'");
    takePhotoTabOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSingleTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_tab_two, "method 'toMultiTake'");
    takePhotoTabTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMultiTake();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field before clearing anything makes unbind
    // one-shot: a second call finds null and throws.
    TakePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding the layout's views after unbind.
    target.takePhotoTab = null;
    target.surfaceView = null;
    target.imageBorder = null;
    target.flashAuto = null;
    target.flashOn = null;
    target.flashOff = null;
    target.takePhoto = null;
    target.actIcon = null;
    target.actNum = null;
    target.actPhotoContainer = null;
    target.takePhotoFinish = null;
    target.loading = null;
    target.phptoNum = null;
    target.takePhotoBar = null;
    target.takePhotoBottom = null;
    target.materialCircleView = null;
    target.flashLayout = null;
    target.focusIcon = null;
    target.test1 = null;
    target.takePre = null;
    target.voiceControl = null;
    target.flashControlView = null;

    // Each listener captures target, so a view that kept its listener would still reach the
    // activity. Detaching all ten breaks that link, and it goes through the saved references
    // because the activity fields are already null.
    flashAutoView.setOnClickListener(null);
    flashAutoView = null;
    flashOnView.setOnClickListener(null);
    flashOnView = null;
    flashOffView.setOnClickListener(null);
    flashOffView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    actPhotoContainerView.setOnClickListener(null);
    actPhotoContainerView = null;
    takePhotoFinishView.setOnClickListener(null);
    takePhotoFinishView = null;
    voiceControlView.setOnClickListener(null);
    voiceControlView = null;
    flashControlButton.setOnClickListener(null);
    flashControlButton = null;
    takePhotoTabOneView.setOnClickListener(null);
    takePhotoTabOneView = null;
    takePhotoTabTwoView.setOnClickListener(null);
    takePhotoTabTwoView = null;
  }
}
