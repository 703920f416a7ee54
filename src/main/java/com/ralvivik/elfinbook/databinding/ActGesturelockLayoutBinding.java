/*
 * Gives typed access to the views of act_gesturelock_layout, with a CoordinatorLayout as the root.
 * The inflate overloads inflate the layout and call bind. Bind finds a CustomLockView, builds a
 * nested binding for the included toolbar, then finds nine ImageViews and a warning text. It
 * passes all of them to the private constructor. Any absent id makes bind throw a
 * NullPointerException naming the first one missing, so a returned binding always holds every
 * view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;

/**
 * 手势密码
 */
public final class ActGesturelockLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomLockView lockView;

  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final ImageView gestureIconA;

  @NonNull
  public final ImageView gestureIconB;

  @NonNull
  public final ImageView gestureIconC;

  @NonNull
  public final ImageView gestureIconD;

  @NonNull
  public final ImageView gestureIconE;

  @NonNull
  public final ImageView gestureIconF;

  @NonNull
  public final ImageView gestureIconG;

  @NonNull
  public final ImageView gestureIconH;

  @NonNull
  public final ImageView gestureIconI;

  /**
   * Looked up under tvWarn, which uses a camel-case id unlike the other ids in this layout. A
   * layout change must keep that exact id for bind to succeed.
   */
  @NonNull
  public final TextView warnText;

  private ActGesturelockLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomLockView lockView, @NonNull ToolbarTypeNewBinding toolbar,
      @NonNull ImageView gestureIconA, @NonNull ImageView gestureIconB,
      @NonNull ImageView gestureIconC, @NonNull ImageView gestureIconD,
      @NonNull ImageView gestureIconE, @NonNull ImageView gestureIconF,
      @NonNull ImageView gestureIconG, @NonNull ImageView gestureIconH,
      @NonNull ImageView gestureIconI, @NonNull TextView warnText) {
    this.rootView = rootView;
    this.lockView = lockView;
    this.toolbar = toolbar;
    this.gestureIconA = gestureIconA;
    this.gestureIconB = gestureIconB;
    this.gestureIconC = gestureIconC;
    this.gestureIconD = gestureIconD;
    this.gestureIconE = gestureIconE;
    this.gestureIconF = gestureIconF;
    this.gestureIconG = gestureIconG;
    this.gestureIconH = gestureIconH;
    this.gestureIconI = gestureIconI;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGesturelockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGesturelockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view to parent when asked. A non-null parent
    // still provides layout params, but attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.act_gesturelock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGesturelockLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so a break leaves it naming the missing view. The
    // check order here decides which single id is reported when several are absent.
    missingId: {
      id = R.id.cl;
      CustomLockView lockView = rootView.findViewById(id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Bind is called on the include's root, so the toolbar's own ids are resolved inside that
      // subtree only.
      ToolbarTypeNewBinding bindToolbar = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.iva;
      ImageView gestureIconA = rootView.findViewById(id);
      if (gestureIconA == null) {
        break missingId;
      }

      id = R.id.ivb;
      ImageView gestureIconB = rootView.findViewById(id);
      if (gestureIconB == null) {
        break missingId;
      }

      id = R.id.ivc;
      ImageView gestureIconC = rootView.findViewById(id);
      if (gestureIconC == null) {
        break missingId;
      }

      id = R.id.ivd;
      ImageView gestureIconD = rootView.findViewById(id);
      if (gestureIconD == null) {
        break missingId;
      }

      id = R.id.ive;
      ImageView gestureIconE = rootView.findViewById(id);
      if (gestureIconE == null) {
        break missingId;
      }

      id = R.id.ivf;
      ImageView gestureIconF = rootView.findViewById(id);
      if (gestureIconF == null) {
        break missingId;
      }

      id = R.id.ivg;
      ImageView gestureIconG = rootView.findViewById(id);
      if (gestureIconG == null) {
        break missingId;
      }

      id = R.id.ivh;
      ImageView gestureIconH = rootView.findViewById(id);
      if (gestureIconH == null) {
        break missingId;
      }

      id = R.id.ivi;
      ImageView gestureIconI = rootView.findViewById(id);
      if (gestureIconI == null) {
        break missingId;
      }

      id = R.id.tvWarn;
      TextView warnText = rootView.findViewById(id);
      if (warnText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other type throws
      // ClassCastException after all lookups have passed.
      return new ActGesturelockLayoutBinding((CoordinatorLayout) rootView, lockView, bindToolbar,
          gestureIconA, gestureIconB, gestureIconC, gestureIconD, gestureIconE, gestureIconF,
          gestureIconG, gestureIconH, gestureIconI, warnText);
    }
    // For example, if ivd is missing, the lookups for the lock view, the toolbar, iva, ivb and ivc
    // have succeeded and id is R.id.ivd. The message then ends with package:id/ivd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
