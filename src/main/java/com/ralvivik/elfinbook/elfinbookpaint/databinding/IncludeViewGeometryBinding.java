/*
 * Binds the geometry options layout, whose root is a ScrollView holding a GeometryOptionView and
 * twelve ImageViews. inflate turns the layout resource into a tree and hands its root to bind.
 * bind finds each view by id in a fixed order and stops at the first one absent; otherwise it
 * builds an instance whose public final fields keep those views for its lifetime. getRoot returns
 * the ScrollView, so callers can use it without a cast.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.newpaint.view.GeometryOptionView;

/**
 * Instances come only from bind, so each field refers to a view that was present in the tree when
 * bind ran.
 */
public final class IncludeViewGeometryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GeometryOptionView geometryOptionView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAxis;

  @NonNull
  public final ImageView ivCircleCenter;

  @NonNull
  public final ImageView ivCoordinate;

  @NonNull
  public final ImageView ivDash;

  @NonNull
  public final ImageView ivDashLine;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivOval;

  @NonNull
  public final ImageView ivRect;

  @NonNull
  public final ImageView ivRhombus;

  @NonNull
  public final ImageView ivTrapezium;

  @NonNull
  public final ImageView ivTriangle;

  /**
   * Twelve parameters share the ImageView type, so the argument order in bind must line up with
   * this list by position. A swapped pair compiles and quietly exchanges two fields.
   */
  private IncludeViewGeometryBinding(@NonNull ScrollView rootView,
      @NonNull GeometryOptionView geometryOptionView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivAxis, @NonNull ImageView ivCircleCenter, @NonNull ImageView ivCoordinate,
      @NonNull ImageView ivDash, @NonNull ImageView ivDashLine, @NonNull ImageView ivLine,
      @NonNull ImageView ivOval, @NonNull ImageView ivRect, @NonNull ImageView ivRhombus,
      @NonNull ImageView ivTrapezium, @NonNull ImageView ivTriangle) {
    this.rootView = rootView;
    this.geometryOptionView = geometryOptionView;
    this.ivArrow = ivArrow;
    this.ivAxis = ivAxis;
    this.ivCircleCenter = ivCircleCenter;
    this.ivCoordinate = ivCoordinate;
    this.ivDash = ivDash;
    this.ivDashLine = ivDashLine;
    this.ivLine = ivLine;
    this.ivOval = ivOval;
    this.ivRect = ivRect;
    this.ivRhombus = ivRhombus;
    this.ivTrapezium = ivTrapezium;
    this.ivTriangle = ivTriangle;
  }

  /**
   * Returns ScrollView rather than View, so scroll methods are callable directly on the result.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeViewGeometryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it; a
   * null parent with false is allowed.
   */
  @NonNull
  public static IncludeViewGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root for bind, while a given parent still
    // supplies the root's layout params.
    View root = inflater.inflate(LayoutRes.include_view_geometry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeViewGeometryBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id that was not found.
    int id;
    // Every lookup leaves this block on null, so the return inside it runs only when all thirteen
    // views were found.
    missingId: {
      id = ViewIds.geometry_option_view;
      // The typed assignment casts findViewById's generic result; a view with this id but another
      // class throws ClassCastException instead of the missing-view error.
      GeometryOptionView geometryOptionView = rootView.findViewById(id);
      if (geometryOptionView == null) {
        break missingId;
      }

      id = ViewIds.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = ViewIds.iv_axis;
      ImageView ivAxis = rootView.findViewById(id);
      if (ivAxis == null) {
        break missingId;
      }

      id = ViewIds.iv_circle_center;
      ImageView ivCircleCenter = rootView.findViewById(id);
      if (ivCircleCenter == null) {
        break missingId;
      }

      id = ViewIds.iv_coordinate;
      ImageView ivCoordinate = rootView.findViewById(id);
      if (ivCoordinate == null) {
        break missingId;
      }

      id = ViewIds.iv_dash;
      ImageView ivDash = rootView.findViewById(id);
      if (ivDash == null) {
        break missingId;
      }

      id = ViewIds.iv_dash_line;
      ImageView ivDashLine = rootView.findViewById(id);
      if (ivDashLine == null) {
        break missingId;
      }

      id = ViewIds.iv_line;
      ImageView ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = ViewIds.iv_oval;
      ImageView ivOval = rootView.findViewById(id);
      if (ivOval == null) {
        break missingId;
      }

      id = ViewIds.iv_rect;
      ImageView ivRect = rootView.findViewById(id);
      if (ivRect == null) {
        break missingId;
      }

      id = ViewIds.iv_rhombus;
      ImageView ivRhombus = rootView.findViewById(id);
      if (ivRhombus == null) {
        break missingId;
      }

      id = ViewIds.iv_trapezium;
      ImageView ivTrapezium = rootView.findViewById(id);
      if (ivTrapezium == null) {
        break missingId;
      }

      id = ViewIds.iv_triangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all thirteen lookups pass; a root of another type
      // throws ClassCastException here.
      return new IncludeViewGeometryBinding((ScrollView) rootView, geometryOptionView, ivArrow,
          ivAxis, ivCircleCenter, ivCoordinate, ivDash, ivDashLine, ivLine, ivOval, ivRect,
          ivRhombus, ivTrapezium, ivTriangle);
    }
    // Example: if the layout lacks iv_triangle, the first twelve lookups pass, id is left at
    // ViewIds.iv_triangle, and its full resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
