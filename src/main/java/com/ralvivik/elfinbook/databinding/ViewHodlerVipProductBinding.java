/*
 * Binds the view_hodler_vip_product layout to typed fields: inflate builds the view tree and
 * passes its root to bind, which finds each required child by id. bind either returns a holder of
 * direct references or throws on the first child that is absent. The public fields then give those
 * views directly, so no further findViewById is needed.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ViewHodlerVipProductBinding implements ViewBinding {
  private final FrameLayout root;

  public final LinearLayout priceLayout;

  public final TextView originPrice;

  public final TextView price;

  public final TextView productDesc;

  public final TextView productName;

  public final TextView tips;

  public final TextView unit;

  /**
   * Private, so every instance comes from bind, after all seven lookups returned non-null.
   */
  private ViewHodlerVipProductBinding(FrameLayout root, LinearLayout priceLayout,
      TextView originPrice, TextView price, TextView productDesc,
      TextView productName, TextView tips, TextView unit) {
    this.root = root;
    this.priceLayout = priceLayout;
    this.originPrice = originPrice;
    this.price = price;
    this.productDesc = productDesc;
    this.productName = productName;
    this.tips = tips;
    this.unit = unit;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ViewHodlerVipProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHodlerVipProductBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This inflates with attach false even when attaching, so the returned view is the layout's
    // own root rather than the parent. The parent still supplies LayoutParams. A null parent with
    // attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_hodler_vip_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labeled block and skips the constructor, so lookups stop
   * at the first missing view.
   */
  public static ViewHodlerVipProductBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_price;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView originPrice = rootView.findViewById(id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tv_product_desc;
      TextView productDesc = rootView.findViewById(id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      return new ViewHodlerVipProductBinding((FrameLayout) rootView, priceLayout, originPrice,
          price, productDesc, productName, tips, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if ll_price is found but tv_origin_price is not, id last held R.id.tv_origin_price.
    // The message names that resource, and the remaining five views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
