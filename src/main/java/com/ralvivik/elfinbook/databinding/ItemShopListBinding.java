/*
 * Exposes the LinearLayout root of item_shop_list with its ImageView and three TextViews as typed
 * fields; both inflate overloads end in bind, which checks four ids in order before calling the
 * private constructor.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ItemShopListBinding implements ViewBinding {
  /**
   * The view bind was given, narrowed to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView shopPrice;

  @NonNull
  public final TextView shopTag;

  private ItemShopListBinding(@NonNull LinearLayout rootView, @NonNull ImageView shopIcon,
      @NonNull TextView shopName, @NonNull TextView shopPrice, @NonNull TextView shopTag) {
    this.rootView = rootView;
    this.shopIcon = shopIcon;
    this.shopName = shopName;
    this.shopPrice = shopPrice;
    this.shopTag = shopTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; only addView below attaches it, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.shop_icon;
      // findViewById searches rootView and its descendants; a null result means no view in that
      // tree carries shop_icon.
      ImageView shopIcon = rootView.findViewById(id);
      if (shopIcon == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = rootView.findViewById(id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_price;
      TextView shopPrice = rootView.findViewById(id);
      if (shopPrice == null) {
        break missingId;
      }

      id = R.id.shop_tag;
      // A view with shop_tag that is not a TextView makes this assignment throw ClassCastException
      // rather than break out.
      TextView shopTag = rootView.findViewById(id);
      if (shopTag == null) {
        break missingId;
      }

      return new ItemShopListBinding((LinearLayout) rootView, shopIcon, shopName, shopPrice,
          shopTag);
    }
    // Only the first missing id is named: with shop_price absent, the message names shop_price and
    // shop_tag is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
